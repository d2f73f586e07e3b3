package dev.kit.hud;

/**
 * A desktop notification service; one notifier at a time is installed as the current one.
 */
public abstract class TrayNotifier {

    private static TrayNotifier current;

    public static TrayNotifier getCurrent() {
        return current;
    }

    public static void install(TrayNotifier notifier) {
        current = notifier;
    }

    /**
     * Shows a notification to the user.
     */
    public abstract void notify(String title, String message);

    /**
     * Releases what the notifier holds; the current notifier is uninstalled.
     */
    public void dispose() {
        if (current == this) {
            current = null;
        }
    }
}
