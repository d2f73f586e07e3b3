/*
 * A non-opaque panel that can paint its own background and adds padding on top of the border's
 * insets. paintComponent fills before calling super. Because the panel is not opaque, the super
 * call does not paint the background again, so only the filled shape shows. With a RoundedBorder
 * the fill uses the border's arc, so the corners stay inside the line.
 */
package dev.kit.hud;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel that lets its parent's background show through. When filled it paints its background
 * colour, rounded to fit a RoundedBorder; the padding is an inner margin inside the border.
 */
public class TransparentPane extends JPanel {

    protected int fPadding;
    protected boolean fFilled;

    public TransparentPane() {
        this(new FlowLayout());
    }

    public TransparentPane(LayoutManager layout) {
        super(layout);
        // Not opaque, so the parent shows through wherever this panel does not fill.
        setOpaque(false);
    }

    public void setPadding(int padding) {
        fPadding = padding;
        // Padding changes the insets and so the layout; a repaint alone would not move the
        // children.
        revalidate();
    }

    public void setFilled(boolean filled) {
        fFilled = filled;
        repaint();
    }

    @Override
    public Insets getInsets() {
        Insets insets = super.getInsets();
        // Example: border insets of 7 and padding 4 give 11 on each side.
        return new Insets(insets.top + fPadding, insets.left + fPadding, insets.bottom + fPadding,
            insets.right + fPadding);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (fFilled && getBackground() != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(getBackground());
            if (getBorder() instanceof RoundedBorder) {
                // Same diameter as the arc RoundedBorder draws, so the fill meets the line.
                int arc = 2 * ((RoundedBorder) getBorder()).getRadius();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), arc, arc);
            } else {
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
