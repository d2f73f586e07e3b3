package dev.util;

import java.io.IOException;

/**
 * Opens a URL in the system browser through the platform's open command.
 */
public class BrowserLauncher {

    public static void openURL(String url) throws IOException {
        String os = System.getProperty("os.name", "").toLowerCase();
        String[] command = os.startsWith("mac") ? new String[] { "open", url }
            : os.startsWith("windows") ? new String[] { "rundll32", "url.dll,FileProtocolHandler", url }
            : new String[] { "xdg-open", url };
        new ProcessBuilder(command).start();
    }
}
