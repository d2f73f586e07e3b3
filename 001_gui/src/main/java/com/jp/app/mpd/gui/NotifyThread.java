package com.jp.app.mpd.gui;

import com.jp.app.mpd.gui.phone.PhoneView;

import dev.kit.hud.TrayNotifier;

/**
 * Tells the user, off the task's thread, what a music or streaming task has sent: through the
 * desktop notifier and, on Mac OS X, through the player's script.
 */
public class NotifyThread extends Thread {

    protected final AppleScriptTask fTask;

    public NotifyThread(AppleScriptTask task) {
        fTask = task;
        setDaemon(true);
    }

    @Override
    public void run() {
        TrayNotifier notifier = TrayNotifier.getCurrent();
        if (notifier != null) {
            notifier.notify(fTask.getArtist(), fTask.getAlbum());
        }
        if (MPDApplication.isMacOS()) {
            AppleScriptTask.runAppleScript((PhoneView) fTask.actionView, fTask.playerName, fTask.target, fTask.playerName);
        }
    }
}
