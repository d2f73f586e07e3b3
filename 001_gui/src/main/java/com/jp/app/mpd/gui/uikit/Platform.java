package com.jp.app.mpd.gui.uikit;

import dev.kit.hud.TrayNotifier;

/**
 * A provider of tray notifications for one kind of desktop.
 */
public interface Platform {
    /** @return <code>true</code> if the provider works on this desktop. */
    boolean isSupported();

    /** @return the identifier the chosen provider is kept under in the preferences. */
    String getID();

    String getName();

    /** @return a new notifier of this provider. */
    TrayNotifier getTrayNotifications();
}
