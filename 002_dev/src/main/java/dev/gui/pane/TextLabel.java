package dev.gui.pane;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * The subtitle line of a TitledIconPanel: plain text in the panel's font.
 */
class TextLabel extends JLabel {

    TextLabel(TitledIconPanel panel) {
        Font font = panel.getFont();
        if (font != null) {
            setFont(font.deriveFont(Font.PLAIN));
        }
    }
}
