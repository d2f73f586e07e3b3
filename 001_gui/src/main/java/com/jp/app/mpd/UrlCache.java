package com.jp.app.mpd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Finds where a URL redirects to (one HEAD request, redirects not followed) for the hosts it is
 * configured with, and keeps the answer per URL.
 */
public class UrlCache {

    protected final Set<String> fHosts = new HashSet<String>();
    protected final int fTimeout;
    protected final Map<String, String> fCache = new HashMap<String, String>();

    /**
     * @param hosts the hosts whose links redirect, as "host" or "host:port"
     * @param timeoutMillis connect and read timeout of a request
     */
    public UrlCache(Collection<String> hosts, int timeoutMillis) {
        for (String host : hosts) {
            fHosts.add(host.trim().toLowerCase(Locale.ROOT));
        }
        fTimeout = timeoutMillis;
    }

    public boolean canResolve(String url) {
        try {
            URL u = new URL(url);
            String protocol = u.getProtocol().toLowerCase(Locale.ROOT);
            String host = u.getHost().toLowerCase(Locale.ROOT);
            return (protocol.equals("http") || protocol.equals("https")) && !host.isEmpty()
                    && (fHosts.contains(host) || fHosts.contains(u.getAuthority().toLowerCase(Locale.ROOT)));
        } catch (IOException exc) {
            return false;
        }
    }

    /** @return the URL the given one redirects to, or null when there is none or it cannot be reached. */
    public String resolve(String url) {
        synchronized (fCache) {
            if (fCache.containsKey(url)) {
                return fCache.get(url);
            }
        }
        try {
            URL u = new URL(url);
            URLConnection connection = u.openConnection();
            if (!(connection instanceof HttpURLConnection)) {
                return null;
            }
            HttpURLConnection http = (HttpURLConnection) connection;
            http.setInstanceFollowRedirects(false);
            http.setRequestMethod("HEAD");
            http.setConnectTimeout(fTimeout);
            http.setReadTimeout(fTimeout);
            String location = null;
            try {
                int code = http.getResponseCode();
                String header = http.getHeaderField("Location");
                if (code >= 300 && code < 400 && header != null) {
                    location = new URL(u, header).toString();
                }
            } finally {
                http.disconnect();
            }
            synchronized (fCache) {
                fCache.put(url, location);
            }
            return location;
        } catch (IOException exc) {
            return null;
        }
    }
}
