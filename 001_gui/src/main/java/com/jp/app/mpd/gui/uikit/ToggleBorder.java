/*
 * Supplies the border of a toggle button. Its insets add one pixel around the button's margin, and
 * it paints a translucent rounded outline only while the button model is selected or under the
 * mouse, darker when selected.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.Border;

/**
 * The border of FlatToggleButton: the button margin plus a rounded outline shown under the mouse or when selected.
 */
public class ToggleBorder implements Border {
    private static final Color SELECTED = new Color(0, 0, 0, 72);
    private static final Color ROLLOVER = new Color(0, 0, 0, 36);

    public Insets getBorderInsets(Component c) {
        Insets m = c instanceof AbstractButton ? ((AbstractButton) c).getMargin() : null;
        // A component with no margin, such as one that is not a button, reserves only the
        // one-pixel outline ring; a margin of 2 on each side gives insets of 3.
        return m == null ? new Insets(1, 1, 1, 1)
                : new Insets(m.top + 1, m.left + 1, m.bottom + 1, m.right + 1);
    }

    /**
     * False because the outline is translucent and, in most states, nothing is painted at all.
     */
    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!(c instanceof AbstractButton)) {
            return;
        }
        ButtonModel model = ((AbstractButton) c).getModel();
        if (!model.isSelected() && !model.isRollover()) {
            return;
        }
        // Drawing on a copy keeps the antialiasing hint and colour from reaching the rest of the
        // button's painting; the copy is disposed after the one outline.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(model.isSelected() ? SELECTED : ROLLOVER);
        // Width and height less one keep the right and bottom edges of the stroke inside the
        // component.
        g2.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
        g2.dispose();
    }
}
