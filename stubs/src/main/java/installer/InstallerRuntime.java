/*
 * Stand-in for the runtime library of the installer the program ships with: it registers an installed
 * copy to start with the user's session, and runs the installer's updater. No installation exists
 * here: the start-up flag is kept in memory and the updater reports that it cannot run.
 */
package installer;

import java.io.IOException;

public final class InstallerRuntime {
    private static final InstallerRuntime INSTANCE = new InstallerRuntime();

    private boolean launchAtStartup;

    private InstallerRuntime() {
    }

    public static InstallerRuntime getInstance() {
        return INSTANCE;
    }

    /** Joins the running program to its installation; there is none to join here. */
    public void start() {
    }

    public synchronized boolean isLaunchAtStartup() {
        return launchAtStartup;
    }

    public synchronized void setLaunchAtStartup(boolean launch) {
        launchAtStartup = launch;
    }

    public void runUpdater() throws IOException {
        throw new IOException("no updater is installed with this copy");
    }
}
