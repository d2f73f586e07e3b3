package com.jp.app.mpd.gui;

import com.jp.app.mpd.gui.uikit.ToolItem;

/** The top-level view controller that knows which view is active. */
public interface MainView {
    ToolItem getActiveView();

    void activateDefault();
}
