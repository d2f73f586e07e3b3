package com.jp.app.mpd.gui.uikit;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The listener of the user's own hot key: opens the main frame with the clipboard.
 */
public class ShortcutCallback implements KeyBinder.Listener {
    protected final ShortcutManager fManager;

    public ShortcutCallback(ShortcutManager manager) {
        fManager = manager;
    }

    public void onHotKey(KeyStroke stroke) {
        SwingUtilities.invokeLater(new DesktopActionTask(new ShortcutOwner(fManager::openShortcutsSettings)));
    }
}
