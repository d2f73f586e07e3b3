package dev.gui.pane;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * The title line of a TitledIconPanel: icon and text in the panel's font, bold.
 */
class IconLabel extends JLabel {

    IconLabel(TitledIconPanel panel) {
        Font font = panel.getFont();
        if (font != null) {
            setFont(font.deriveFont(Font.BOLD));
        }
    }
}
