/*
 * Paints a label's caption, then a horizontal line from just past the caption to the right inset,
 * centred vertically. The etched style adds a highlight line one pixel below the first. Colours
 * come from the UIManager separator keys, falling back to the foreground, or to a brighter
 * background for the highlight.
 */
package dev.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A horizontal separator line with an optional caption in front of it.
 */
public class DividerLabel extends JLabel {

    /** Style of a line drawn etched (a shadow line over a highlight line); any other style draws one line. */
    public static final int STYLE_ETCHED = 4;

    /**
     * Starts at 0, so a new divider draws a single line until STYLE_ETCHED is set.
     */
    protected int fStyle;

    public DividerLabel() {
        this("");
    }

    public DividerLabel(String text) {
        super(text);
    }

    public void setStyle(int style) {
        fStyle = style;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // At least 2 pixels high so both etched lines fit even with no caption.
        size.height = Math.max(size.height, 2);
        return size;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets insets = getInsets();
        String text = getText();
        int x = insets.left;
        if (text != null && text.length() > 0) {
            // For a 40-pixel caption, a gap of 4 and a left inset of 2, the line starts at x = 46;
            // without a caption it starts at the left inset.
            x += g.getFontMetrics(getFont()).stringWidth(text) + getIconTextGap();
        }
        int right = getWidth() - insets.right;
        // For a height of 20 the line sits at y = 9 and the etched highlight at y = 10.
        int y = getHeight() / 2 - 1;
        Color shadow = UIManager.getColor("Separator.foreground");
        g.setColor(shadow != null ? shadow : getForeground());
        g.drawLine(x, y, right, y);
        if (fStyle == STYLE_ETCHED) {
            Color highlight = UIManager.getColor("Separator.highlight");
            g.setColor(highlight != null ? highlight : getBackground().brighter());
            g.drawLine(x, y + 1, right, y + 1);
        }
    }
}
