package com.jp.app.mpd.gui.uikit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import os.keys.KeyHook;

/**
 * The system-wide hot keys of Windows and macOS: a registered key stroke reaches its listener
 * whichever application has the focus.
 */
public class KeyBinder {
    /** Hears a registered hot key. */
    public interface Listener {
        void onHotKey(KeyStroke stroke);
    }

    protected final Map<KeyStroke, Listener> fListeners = new HashMap<KeyStroke, Listener>();
    protected final KeyHook fHook;

    /** Opens the hot-key service of the system; throws where it is missing. */
    public KeyBinder() {
        fHook = KeyHook.open(this::dispatch);
    }

    /** Registers the stroke for the listener, in place of an earlier one; a null stroke registers nothing. */
    public synchronized void register(KeyStroke stroke, Listener listener) {
        if (stroke == null || listener == null)
            return;
        if (fListeners.put(stroke, listener) == null)
            fHook.grab(stroke.getKeyCode(), stroke.getModifiers(), stroke.isOnKeyRelease());
    }

    public synchronized void unregister(KeyStroke stroke) {
        if (stroke != null && fListeners.remove(stroke) != null)
            fHook.release(stroke.getKeyCode(), stroke.getModifiers(), stroke.isOnKeyRelease());
    }

    /** Unregisters every stroke and closes the service. */
    public synchronized void dispose() {
        for (KeyStroke stroke : new ArrayList<KeyStroke>(fListeners.keySet()))
            unregister(stroke);
        fHook.close();
    }

    /** Hands a key event of the system to the listener of its stroke. */
    protected void dispatch(int keyCode, int modifiers, boolean released) {
        KeyStroke stroke = KeyStroke.getKeyStroke(keyCode, modifiers, released);
        Listener listener;
        synchronized (this) {
            listener = fListeners.get(stroke);
        }
        if (listener != null)
            listener.onHotKey(stroke);
    }
}
