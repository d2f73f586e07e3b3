package com.jp.app.mpd.gui;

import java.awt.Dimension;

import com.jp.app.mpd.gui.uikit.UIButton;

/**
 * The square HUD button in the middle of the title bar that runs the pane's run action.
 */
public class RunButton extends UIButton {

    /** @param pane the title pane whose run action the button carries */
    public RunButton(MPDFrameTilePane pane) {
        setHudStyle(true);
        setFocusable(false);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int side = Math.max(size.width, size.height);
        return new Dimension(side, side);
    }
}
