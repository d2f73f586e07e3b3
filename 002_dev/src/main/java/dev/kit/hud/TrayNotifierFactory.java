package dev.kit.hud;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;

/**
 * Makes the default notifier, which shows notifications as system tray messages and keeps silent
 * where there is no system tray.
 */
public class TrayNotifierFactory {

    public static TrayNotifier getNotifier() {
        return new SystemTrayNotifier();
    }

    /**
     * Shows messages on the tray icon already present (the application's own), or on one of its own.
     */
    static class SystemTrayNotifier extends TrayNotifier {

        protected TrayIcon fTrayIcon;
        protected boolean fOwnIcon;

        @Override
        public void notify(String title, String message) {
            if (!SystemTray.isSupported()) {
                return;
            }
            try {
                if (fTrayIcon == null) {
                    TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
                    fOwnIcon = icons.length == 0;
                    fTrayIcon = fOwnIcon ? createIcon() : icons[0];
                }
                fTrayIcon.displayMessage(title, message, TrayIcon.MessageType.INFO);
            } catch (Exception e) {
                fTrayIcon = null;
            }
        }

        protected TrayIcon createIcon() throws java.awt.AWTException {
            TrayIcon icon = new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            SystemTray.getSystemTray().add(icon);
            return icon;
        }

        @Override
        public void dispose() {
            if (fOwnIcon && fTrayIcon != null) {
                SystemTray.getSystemTray().remove(fTrayIcon);
            }
            fTrayIcon = null;
            fOwnIcon = false;
            super.dispose();
        }
    }
}
