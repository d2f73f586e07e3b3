/*
 * Before the base action runs, the target URL has its host replaced by targetHost when its host
 * starts with that name. Then, unless the player name is in blockedHosts, the URLView may swap the
 * target for the address its UrlCache resolves. The cache is built on first use and kept for the
 * task.
 */
package com.jp.app.mpd.gui;

import com.jp.app.mpd.UrlCache;
import com.jp.app.mpd.gui.text.URLView;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UrlRedirectTask extends BaseActionTask {

    protected UrlCache urlResolver;
    
    /**
     * Despite the name it holds player names; shouldResolve compares playerName against it.
     */
    protected final static Set<String>blockedHosts;
    public final static String targetHost;
    static {
        targetHost =   decodeString("".toCharArray())  ;
        blockedHosts   = new HashSet<String>(Arrays.asList(new String[] {PlayerNames.SECOND_DIRECT_PLAYER, PlayerNames.THIRD_DIRECT_PLAYER, PlayerNames.FIRST_DIRECT_PLAYER, PlayerNames.FOURTH_DIRECT_PLAYER}));
    }
    
    /**
     * Built once from the URLView's settings and reused; actionView must be a URLView or the cast
     * throws.
     */
    public UrlCache getResolver() { 
      if (urlResolver == null) {
        URLView view = (URLView)actionView;
        urlResolver = new UrlCache(view.getResolverConfig(), view.getResolverOptions());
      }
      return urlResolver;
    }
    
    public UrlRedirectTask(MPDApplication application, MPDActionView view, String player, String target) {
        super(application, view, player, target);
    }

    /**
     * Matching is a case-insensitive prefix test; the rebuilt URL keeps protocol, path and query
     * but drops any port, user info and fragment, and unparsable links come back unchanged.
     */
    protected String rewriteHost(String link) {
        String rewritten = link;
        try {
            URL url = new URL(link);
            if (url.getHost().toLowerCase().startsWith(targetHost)) {
                rewritten = new URL(url.getProtocol(), targetHost, url.getFile()).toString();
            }
        } catch (Exception exc) {
        }
        return rewritten;
    }

    /*
     * Rewrites the host of the target URL and, where enabled, replaces the URL
     * with the one the resolver finds for it.
     */
    @Override
    protected Void doInBackground() throws Exception {
        target = rewriteHost(target);
        if (shouldResolve()) {
            URLView view = (URLView)actionView;
            UrlCache urlResolver = getResolver();
            if (view.isResolveEnabled() && urlResolver.canResolve(target)) {
                String redir = urlResolver.resolve(target);
                // A null answer keeps the rewritten target.
                if (redir != null) {
                    target = redir;
                }
            }
        }
        // The base action runs on the possibly replaced target field.
        return (super.doInBackground());
    }

    protected boolean shouldResolve() {
        return !blockedHosts.contains(playerName);
    }

    private static String decodeString(char[] data) {
        if (data.length > 0) {
            int x = 0;
            for (int i = 0; i < data.length; i++) {
                switch (i % 5) {
                case 0:
                    x = 15;
                    break;
                case 1:
                    x = 3;
                    break;
                case 2:
                    x = 113;
                    break;
                case 3:
                    x = 54;
                    break;
                default:
                    x = 102;
                }
                data[i] ^= x;
            }
        }
        return new String(data).intern();
    }
}
