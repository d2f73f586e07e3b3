/*
 * Hides the main application frame through MPDApplication when an action fires; the PlayerWindow
 * passed in is only stored.
 */
package com.jp.app.mpd.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    final PlayerWindow       fFrame;
    ExitListener(PlayerWindow frame) {
        fFrame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        MPDApplication.setMainFrameVisible(false);
    }
}
