/*
 * Stand-in for the application services of macOS (the dock menu, the dock badge, bringing the
 * application to the front, and the notification centre), which exist only on macOS. It keeps
 * what it is given, as the dock would show it.
 */
package os.mac;

import java.awt.PopupMenu;
import java.util.ArrayList;
import java.util.List;

public final class MacApplication {
    private static PopupMenu dockMenu;
    private static String badge;
    private static boolean foreground;
    private static final List<String[]> notifications = new ArrayList<String[]>();

    private MacApplication() {
    }

    public static synchronized void setDockMenu(PopupMenu menu) {
        dockMenu = menu;
    }

    public static synchronized PopupMenu getDockMenu() {
        return dockMenu;
    }

    /** @param text the badge on the dock icon; <code>null</code> removes it. */
    public static synchronized void setDockBadge(String text) {
        badge = text;
    }

    public static synchronized String getDockBadge() {
        return badge;
    }

    public static synchronized void requestForeground() {
        foreground = true;
    }

    public static synchronized boolean isForeground() {
        return foreground;
    }

    /** Posts a notification to the notification centre. */
    public static synchronized void postNotification(String title, String message) {
        notifications.add(new String[] { title, message });
    }

    /** @return the notifications posted, oldest first. */
    public static synchronized List<String[]> getNotifications() {
        return new ArrayList<String[]>(notifications);
    }
}
