/*
 * Stand-in for the application services of macOS (the dock menu, the dock badge, bringing the
 * application to the front, and the notification centre), which exist only on macOS. It keeps
 * nothing: each call is accepted and has no effect here.
 */
package os.mac;

import java.awt.PopupMenu;

public final class MacApplication {

    private MacApplication() {
    }

    public static synchronized void setDockMenu(PopupMenu menu) {
    }

    /** @param text the badge on the dock icon; <code>null</code> removes it. */
    public static synchronized void setDockBadge(String text) {
    }

    public static synchronized void requestForeground() {
    }

    /** Posts a notification to the notification centre. */
    public static synchronized void postNotification(String title, String message) {
    }
}
