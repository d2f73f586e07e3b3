package com.jp.app.mpd.gui;

import java.awt.EventQueue;
import java.util.prefs.Preferences;

import org.jdesktop.application.Application;

/** Starts the program once for the tests of this module, with empty preferences. */
public final class AppFixture {
    private AppFixture() {
    }

    public static synchronized MPDApplication app() throws Exception {
        if (!(Application.getInstance() instanceof MPDApplication)) {
            Preferences.userNodeForPackage(MPDApplication.class).removeNode();
            Application.launch(MPDApplication.class, new String[0]);
        }
        for (int i = 0; i < 200; i++) {
            Application app = Application.getInstance();
            if (app instanceof MPDApplication && ((MPDApplication) app).fReady) {
                EventQueue.invokeAndWait(() -> { });
                return (MPDApplication) app;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the application did not start");
    }

    /** Runs the code on the event dispatch thread and waits for it. */
    public static void onEdt(Runnable code) throws Exception {
        EventQueue.invokeAndWait(code);
    }
}
