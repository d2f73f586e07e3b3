/*
 * Runnable that, when run, makes the view's apply button the default button of the root pane that
 * holds the view.
 */
package com.jp.app.mpd.gui.uikit;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

class DefaultButtonTask implements Runnable {
    DefaultButtonTask(OptionsPaneView view) {
        this.view = view;
    }

    public void run() {
        JRootPane rootPane = SwingUtilities.getRootPane(view);
        // If the view is not inside a root pane yet, nothing is set.
        if (rootPane != null)
            rootPane.setDefaultButton(view.btnApply);
    }

    final OptionsPaneView view;
}
