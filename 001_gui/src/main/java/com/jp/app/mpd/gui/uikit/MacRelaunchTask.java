/*
 * Runnable that asks the desktop integration to do its Mac relaunch when run.
 */
package com.jp.app.mpd.gui.uikit;

class MacRelaunchTask implements Runnable {

    MacRelaunchTask(DesktopIntegration integration) {
        this.integration = integration;
    }

    public void run() {
        integration.macRelaunch();
    }

    final DesktopIntegration integration;
}
