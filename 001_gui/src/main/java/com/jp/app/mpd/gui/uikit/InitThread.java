package com.jp.app.mpd.gui.uikit;

import javax.swing.SwingUtilities;

/**
 * Initializes the desktop integration in the background: loads the account icons, then updates the
 * integration on the event dispatch thread.
 */
public class InitThread extends Thread {
    protected final DesktopIntegration fIntegration;

    public InitThread(DesktopIntegration integration) {
        super("DesktopIntegration init");
        fIntegration = integration;
        setDaemon(true);
    }

    @Override
    public void run() {
        DesktopIntegration.loadAccountIcons();
        SwingUtilities.invokeLater(fIntegration::update);
    }
}
