package dev.gui;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Standard message dialogs.
 */
public class JCDialog {

    /**
     * Shows a modal error message over the parent.
     */
    public static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
            JOptionPane.ERROR_MESSAGE);
    }
}
