/*
 * Opens the system options of the application's desktop integration in an application-modal dialog
 * sized to its content and placed relative to the parent; setVisible blocks until the dialog is
 * closed, and closing disposes it.
 */
package com.jp.app.mpd.gui.options;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.uikit.OptionsPaneView;

/** Opens the system options in a modal dialog. */
class SystemOptionsLauncher {
    static void launch(Component parent) {
        JDialog dialog = new JDialog(parent != null ? SwingUtilities.getWindowAncestor(parent) : null, "System Options", Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setContentPane(new OptionsPaneView(MPDApplication.getApp().getDesktopIntegration()));
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }
}
