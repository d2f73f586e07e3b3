/*
 * Platform whose notifications come from TrayNotifierFactory. It always reports itself as
 * supported, and toString returns its display name.
 */
package com.jp.app.mpd.gui.uikit;

import dev.kit.hud.TrayNotifier;
import dev.kit.hud.TrayNotifierFactory;

public class TrayPlatform implements Platform {

    @Override
    public String toString() {
        return getName();
    }

    public String getID() {
        return strings[1];
    }

    public String getName() {
        return strings[0];
    }


    public boolean isSupported() {
        return true;
    }

    public TrayNotifier getTrayNotifications() {
        return TrayNotifierFactory.getNotifier();
    }

    private static final String strings[] = new String[] { "", "" };
}
