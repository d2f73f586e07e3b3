/*
 * Lays one options topic out on a grid bag. The bold title fills the left two columns of the first
 * row, with the action button at its right end, and the description spans all three columns below.
 * The button starts hidden; the setters show, label and wire it by passing straight to the inner
 * components. reloadAccounts does nothing here, so topics that list accounts can override it.
 */
package com.jp.app.mpd.gui.options;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

import dev.kit.hud.TransparentPane;

/** One topic of the options page: a title, a description that may hold links, and an action button. */
public class OptionViewTopicPane extends TransparentPane {
    static final long serialVersionUID = 1L;

    protected JLabel lblTitle = new JLabel();
    protected JEditorPane lblDescription = new JEditorPane("text/html", "");
    protected JButton btnAction = new JButton();

    public OptionViewTopicPane() {
        setLayout(new GridBagLayout());
        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD));
        lblDescription.setEditable(false);
        // Not opaque and without a border, so the transparent pane shows through behind the
        // description and its text lines up with the title.
        lblDescription.setOpaque(false);
        lblDescription.setBorder(null);
        // Makes the HTML pane use the component's own font and foreground instead of the HTML
        // defaults, so setDescriptionColor and the look and feel's font take effect.
        lblDescription.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        btnAction.setVisible(false);
        add(lblTitle, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(btnAction, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        add(lblDescription, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    }

    public void setTitle(String title) {
        lblTitle.setText(title);
    }

    public void setDescription(String description) {
        lblDescription.setText(description);
    }

    public void setDescriptionColor(Color color) {
        lblDescription.setForeground(color);
    }

    public void setButtonText(String text) {
        btnAction.setText(text);
    }

    public void setButtonVisible(boolean visible) {
        btnAction.setVisible(visible);
    }

    public void addActionListener(ActionListener listener) {
        btnAction.addActionListener(listener);
    }

    public JButton getActionButton() {
        return btnAction;
    }

    /** Reloads the accounts shown by the topic; the plain topic shows none. */
    public void reloadAccounts() {
    }
}
