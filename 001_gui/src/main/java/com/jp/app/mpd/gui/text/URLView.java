package com.jp.app.mpd.gui.text;

import com.jp.app.mpd.gui.BaseActionTask;
import com.jp.app.mpd.gui.MPDActionView;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.MPDView;
import com.jp.app.mpd.gui.PlayerNames;
import com.jp.app.mpd.gui.UrlRedirectTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.jdesktop.application.Action;

/**
 * The URL view: a link sent to a streaming player on the phone, after the redirect it leads to is
 * resolved where enabled, or as it is to a direct player as the alternate.
 */
public class URLView extends MPDActionView {

    static final String VIEW_NAME = "url";
    static final String KEY_RESOLVE = "resolveEnabled";
    /** The hosts whose links are resolved, comma separated ("host" or "host:port"). */
    static final String KEY_HOSTS = "resolveHosts";
    /** The timeout of one resolve, in milliseconds. */
    static final String KEY_TIMEOUT = "resolveTimeout";

    protected final MPDView fPage = new MPDView(VIEW_NAME) {
        static final long serialVersionUID = 1L;
    };
    protected final JTextField edtUrl = new JTextField(24);
    protected final JCheckBox chkResolve = new JCheckBox();

    public URLView(MPDApplication app) {
        super(app, VIEW_NAME);
        chkResolve.setText(getResourceMap().getString("resolve.text"));
        chkResolve.setOpaque(false);
        chkResolve.setSelected(isResolveEnabled());
        chkResolve.addItemListener(e -> getPreferences().putBoolean(KEY_RESOLVE, chkResolve.isSelected()));
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEADING));
        options.setOpaque(false);
        options.add(chkResolve);
        options.add(new JButton(app.getContext().getActionMap(this).get("sendUrl")));
        fPage.setLayout(new BorderLayout());
        fPage.setBorder(new EmptyBorder(10, 10, 10, 10));
        fPage.add(edtUrl, BorderLayout.NORTH);
        fPage.add(options, BorderLayout.SOUTH);
    }

    public JComponent getComponent() {
        return fPage;
    }

    public void activate() {
        edtUrl.requestFocusInWindow();
    }

    /** Sends the URL to the streaming player. */
    @Action
    public void sendUrl() {
        send(false);
    }

    public void paste(Object data) {
        edtUrl.setText(String.valueOf(data));
    }

    protected BaseActionTask createTask(boolean alternate) {
        String url = edtUrl.getText().trim();
        if (url.isEmpty()) {
            return null;
        }
        return new UrlRedirectTask(fApplication, this,
                alternate ? PlayerNames.FIRST_DIRECT_PLAYER : PlayerNames.FIRST_STREAMING_PLAYER, url);
    }

    public boolean isResolveEnabled() {
        return getPreferences().getBoolean(KEY_RESOLVE, true);
    }

    /** @return the hosts whose links are resolved. */
    public List<String> getResolverConfig() {
        List<String> hosts = new ArrayList<String>();
        for (String host : getPreferences().get(KEY_HOSTS, "").split(",")) {
            if (!host.trim().isEmpty()) {
                hosts.add(host.trim());
            }
        }
        return hosts;
    }

    /** @return the timeout of one resolve, in milliseconds. */
    public int getResolverOptions() {
        return getPreferences().getInt(KEY_TIMEOUT, 5000);
    }
}
