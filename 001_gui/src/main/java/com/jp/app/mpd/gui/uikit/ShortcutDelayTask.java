package com.jp.app.mpd.gui.uikit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the main frame with the clipboard when the delay of a copying hot key is over.
 */
public class ShortcutDelayTask implements ActionListener {
    protected final ShortcutManager fManager;

    public ShortcutDelayTask(ShortcutManager manager) {
        fManager = manager;
    }

    public void actionPerformed(ActionEvent event) {
        fManager.openShortcutsSettings();
    }
}
