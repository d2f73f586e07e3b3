package com.jp.app.mpd.gui.uikit;

import java.awt.Desktop;
import java.awt.PopupMenu;
import java.awt.Taskbar;

import os.mac.MacApplication;

/**
 * The dock of macOS: its menu and badge, and bringing the application to the front. Uses
 * <code>java.awt.Taskbar</code> and <code>java.awt.Desktop</code> where they support it, else the
 * application services of macOS.
 */
public class MacDesktopIntegration {
    protected final Taskbar fTaskbar;

    public MacDesktopIntegration(DesktopIntegration integration) {
        fTaskbar = Taskbar.isTaskbarSupported() ? Taskbar.getTaskbar() : null;
    }

    protected boolean isSupported(Taskbar.Feature feature) {
        return fTaskbar != null && fTaskbar.isSupported(feature);
    }

    public void setDockMenu(PopupMenu menu) {
        if (isSupported(Taskbar.Feature.MENU))
            fTaskbar.setMenu(menu);
        else
            MacApplication.setDockMenu(menu);
    }

    /** @param badge the text on the dock icon; <code>null</code> removes it. */
    public void setBadge(String badge) {
        if (isSupported(Taskbar.Feature.ICON_BADGE_TEXT))
            fTaskbar.setIconBadge(badge);
        else
            MacApplication.setDockBadge(badge);
    }

    /** Brings the application to the front when its frame is shown. */
    public void onFrameVisible(boolean visible) {
        if (!visible)
            return;
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_REQUEST_FOREGROUND))
            Desktop.getDesktop().requestForeground(true);
        else
            MacApplication.requestForeground();
    }
}
