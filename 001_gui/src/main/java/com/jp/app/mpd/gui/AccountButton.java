package com.jp.app.mpd.gui;

import javax.swing.JPopupMenu;

import com.jp.app.mpd.gui.uikit.UIButton;

/**
 * The HUD button at the right end of the title bar that shows the current account and opens the account menu.
 */
public class AccountButton extends UIButton {

    /** @param pane the title pane, which listens to the button and opens the menu */
    public AccountButton(MPDFrameTilePane pane) {
        setHudStyle(true);
        setFocusable(false);
    }

    /** Shows the menu below the button, right-aligned with it so that it stays inside the window. */
    @Override
    public void showPopupMenu(JPopupMenu menu) {
        menu.show(this, getWidth() - menu.getPreferredSize().width, getHeight());
    }
}
