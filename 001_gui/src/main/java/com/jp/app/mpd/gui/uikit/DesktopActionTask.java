/*
 * Runnable that passes the shortcut owner's task to the application's deferred-task queue instead
 * of running it directly.
 */
package com.jp.app.mpd.gui.uikit;

import com.jp.app.mpd.gui.MPDApplication;

class DesktopActionTask implements Runnable {
    DesktopActionTask(ShortcutOwner shortcutOwner) {
        this.shortcutOwner = shortcutOwner;
    }

    public void run() {
        MPDApplication.getApp().addDeferredTask(shortcutOwner.task);
    }

    final ShortcutOwner shortcutOwner;
}
