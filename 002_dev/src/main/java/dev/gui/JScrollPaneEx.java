package dev.gui;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * A scroll pane whose border can be switched off.
 */
public class JScrollPaneEx extends JScrollPane {

    public void setBorderVisible(boolean visible) {
        setBorder(visible ? UIManager.getBorder("ScrollPane.border") : BorderFactory.createEmptyBorder());
    }
}
