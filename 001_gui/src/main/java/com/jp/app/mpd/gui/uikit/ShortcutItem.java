package com.jp.app.mpd.gui.uikit;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A hot key that copies: a second later, once the copied data is on the clipboard, the main frame
 * opens with it.
 */
public class ShortcutItem implements ShortcutAction {
    protected final ShortcutManager fManager;
    protected final String fName;
    protected final String fKeyText;
    protected final KeyStroke fStroke;

    public ShortcutItem(ShortcutManager mgr, String name, String keyText, KeyStroke stroke) {
        fManager = mgr;
        fName = name;
        fKeyText = keyText;
        fStroke = stroke;
    }

    @Override
    public String toString() {
        return fKeyText;
    }

    public String getName() {
        return fName;
    }

    public KeyStroke[] getKeyStrokes() {
        return fStroke != null ? new KeyStroke[] { fStroke } : new KeyStroke[0];
    }

    public KeyBinder.Listener[] getListeners() {
        KeyBinder.Listener listener = stroke -> SwingUtilities.invokeLater(
                new DesktopActionTask(new ShortcutOwner(fManager::showLater)));
        return fStroke != null ? new KeyBinder.Listener[] { listener } : new KeyBinder.Listener[0];
    }
}
