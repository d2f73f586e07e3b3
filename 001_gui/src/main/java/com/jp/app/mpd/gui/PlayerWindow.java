package com.jp.app.mpd.gui;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/** The main window: undecorated, its title bar is the {@link MPDFrameTilePane}; Escape hides it. */
public class PlayerWindow extends JFrame {
    static final long serialVersionUID = 1L;

    public PlayerWindow() {
        setName("mainFrame");
        setUndecorated(true);
        getRootPane().registerKeyboardAction(new ExitListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
