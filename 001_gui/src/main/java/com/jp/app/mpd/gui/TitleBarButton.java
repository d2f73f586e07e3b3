package com.jp.app.mpd.gui;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A flat, unfocusable window button of the title bar (close, minimize); the title pane handles its clicks.
 */
public class TitleBarButton extends JButton {

    public TitleBarButton(MPDFrameTilePane pane) {
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setMargin(new Insets(0, 0, 0, 0));
        setContentAreaFilled(false);
        setFocusPainted(false);
        setFocusable(false);
        setRequestFocusEnabled(false);
        setRolloverEnabled(true);
        addActionListener(pane);
    }
}
