package com.jp.app.mpd.gui.uikit;

import javax.swing.KeyStroke;

/**
 * One choice of global hot key: its key strokes and, for each stroke, the listener it is registered with.
 */
public interface ShortcutAction {
    String getName();

    KeyStroke[] getKeyStrokes();

    /** @return one listener for each stroke of {@link #getKeyStrokes()}, in the same order. */
    KeyBinder.Listener[] getListeners();
}
