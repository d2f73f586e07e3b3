/*
 * Paints toggle buttons as a rounded translucent fill behind the basic text and icon, chosen by
 * state: selected comes first, using the button's accentColor when it is a FlatToggleButton, then
 * pressed, then rollover. The basic pressed fill and the focus ring are suppressed, so only this
 * fill shows.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Flat look of FlatToggleButton: nothing at rest, a light fill under the mouse, the accent colour when selected.
 */
public class FlatToggleButtonUI extends BasicToggleButtonUI {
    private static final Color ROLLOVER = new Color(128, 128, 128, 40);
    private static final Color PRESSED = new Color(0, 0, 0, 56);
    private static final Color SELECTED = new Color(0, 0, 0, 40);

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Color fill = null;
        if (model.isSelected()) {
            Color accent = b instanceof FlatToggleButton ? ((FlatToggleButton) b).accentColor : null;
            fill = accent != null ? accent : SELECTED;
        } else if (model.isPressed() && model.isArmed()) {
            fill = PRESSED;
        } else if (model.isRollover() && b.isEnabled()) {
            fill = ROLLOVER;
        }
        if (fill != null) {
            // A copy, so the antialiasing hint does not leak into super.paint.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(fill);
            // Inset by one pixel on each side, with 6-pixel corner arcs.
            g2.fillRoundRect(1, 1, c.getWidth() - 2, c.getHeight() - 2, 6, 6);
            g2.dispose();
        }
        // Drawn after the fill so text and icon sit on top.
        super.paint(g, c);
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // painted by paint()
    }

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
    }
}
