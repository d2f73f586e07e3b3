package com.jp.app.mpd.gui.uikit;

import installer.InstallerRuntime;

/**
 * The services of the installer runtime an installed copy has: launch at start-up and the updater.
 */
public class Install4JSupport {
    protected final InstallerRuntime fRuntime;

    protected Install4JSupport(InstallerRuntime runtime) {
        fRuntime = runtime;
    }

    /** @return the support of the installer runtime the program runs with. */
    public static Install4JSupport create() {
        return new Install4JSupport(InstallerRuntime.getInstance());
    }

    public void initialize() {
        fRuntime.start();
    }

    public boolean isLaunchAtStartup() {
        return fRuntime.isLaunchAtStartup();
    }

    public void setLaunchAtStartup(boolean launchAtStartup) {
        fRuntime.setLaunchAtStartup(launchAtStartup);
    }

    /** Runs the updater of the installation; throws if it cannot run. */
    public void runUpdater() throws Exception {
        fRuntime.runUpdater();
    }
}
