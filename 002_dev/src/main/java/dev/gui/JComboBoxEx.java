package dev.gui;

import javax.swing.JComboBox;

/**
 * A combo box of mixed items.
 */
public class JComboBoxEx extends JComboBox<Object> {
}
