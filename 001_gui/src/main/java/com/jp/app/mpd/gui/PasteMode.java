package com.jp.app.mpd.gui;

/**
 * How a transfer reaches {@link MPDApplication#handleTransfer(PasteMode, Object)}: run from the
 * title bar (plain or alternate), pasted from the tray menu, or opened by the global shortcut.
 */
public enum PasteMode {
    RUN, RUN_ALT, TRAY_MENU, SHORTCUT
}
