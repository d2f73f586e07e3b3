package com.jp.app.mpd.gui.uikit;

import com.jp.app.mpd.gui.MPDApplication;

import dev.kit.hud.TrayNotifier;
import os.mac.MacApplication;

/**
 * Tray notifications through the notification centre of macOS.
 */
public class MacTrayNotifications extends TrayNotifier {

    @Override
    public void notify(String title, String message) {
        MacApplication.postNotification(title, message);
    }

    /** The provider of notifications through the notification centre; supported on macOS only. */
    public static class Provider implements Platform {

        @Override
        public String toString() {
            return getName();
        }

        public boolean isSupported() {
            return MPDApplication.isMacOS();
        }

        public String getID() {
            return "mac";
        }

        public String getName() {
            return "Desktop notifications";
        }

        public TrayNotifier getTrayNotifications() {
            return new MacTrayNotifications();
        }
    }
}
