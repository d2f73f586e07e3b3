package com.jp.app.mpd.gui.uikit;

/**
 * Holds the work a hot key hands on until the application is ready for it.
 */
public class ShortcutOwner {
    public final Runnable task;

    public ShortcutOwner(Runnable task) {
        this.task = task;
    }
}
