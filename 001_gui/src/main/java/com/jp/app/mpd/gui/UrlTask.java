package com.jp.app.mpd.gui;

import org.jdesktop.application.Task;

import com.jp.app.mpd.gui.uikit.DesktopIntegration;

/**
 * Opens a link in the browser, away from the event dispatch thread. A missing link opens nothing.
 */
public class UrlTask extends Task<Void, Void> {
    protected final String fUrl;

    public UrlTask(MPDApplication application, String url) {
        super(application);
        fUrl = url;
    }

    @Override
    protected Void doInBackground() {
        if (fUrl != null && !fUrl.trim().isEmpty())
            DesktopIntegration.openURL(fUrl.trim());
        return null;
    }
}
