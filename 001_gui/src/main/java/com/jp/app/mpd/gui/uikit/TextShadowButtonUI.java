/*
 * Button UI that draws no focus indicator and paints button text with a one-pixel shadow.
 * paintText takes the shadow colour and the offset flag from a UIButton, so it only works on
 * UIButton components. drawShadowedText is static and works for any AbstractButton.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class TextShadowButtonUI extends BasicButtonUI {
    /**
     * The empty override removes the focus painting.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
    }

    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        // A component that is not a UIButton causes a ClassCastException here.
        final UIButton button = (UIButton) c;
        drawShadowedText(g, c, textRect, text, button.fShadowColor, button.isTextOffsetPrevented());
    }

    public static void drawShadowedText(Graphics g, JComponent c, Rectangle textRect, String text,
            Color shadowColor, boolean preventTextOffset) {
        // The origin moves up one pixel while drawing and moves back at the end, so the caller's
        // translation is unchanged.
        g.translate(0, -1);

        FontMetrics metrics = g.getFontMetrics(c.getFont());
        AbstractButton button = (AbstractButton) c;
        boolean isPressed =
                button.getModel().isPressed() && button.getModel().isArmed() ? true : false;
        // Example: a pressed and armed button gets an offset of 1, moving the text one pixel right
        // and down unless preventTextOffset is set. The shadow, drawn one pixel lower, is skipped
        // while pressed.
        int offset = isPressed && !preventTextOffset ? 1 : 0;

        if (!isPressed) {
            g.setColor(shadowColor);
            g.drawString(text, textRect.x + offset, textRect.y + metrics.getAscent() + offset + 1);
        }
        // Disabled buttons use a theme colour instead of the foreground.
        g.setColor(button.getModel().isEnabled() ? button.getForeground()
                : Theme.getColor(strings));
        g.drawString(text, textRect.x + offset, textRect.y + metrics.getAscent() + offset);

        g.translate(0, 1);
    }

    public static final BasicStroke dashedStroke =
            new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
                    new float[] { 2f, 1f }, 0f);

    @SuppressWarnings("unused")
    private static final String strings = "";
}
