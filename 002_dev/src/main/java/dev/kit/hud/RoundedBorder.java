/*
 * Strokes a rounded rectangle along a component's edge and reserves insets for it. Painting works
 * on a copy of the Graphics, so the stroke, colour and antialias hint stay off the caller's
 * context. The insets add half the radius to the line thickness so content keeps clear of the
 * curved corners.
 */
package dev.kit.hud;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * A rounded-rectangle line border. A null colour paints nothing.
 */
public class RoundedBorder extends AbstractBorder {

    protected final Color fColor;
    protected final int fRadius;
    protected final int fThickness;
    protected final boolean fAntialias;

    public RoundedBorder(Color color, int radius, int thickness, boolean antialias) {
        fColor = color;
        fRadius = radius;
        fThickness = thickness;
        fAntialias = antialias;
    }

    public int getRadius() {
        return fRadius;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // A zero or negative thickness paints nothing, the same as a null colour.
        if (fColor == null || fThickness <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        if (fAntialias) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        g2.setColor(fColor);
        g2.setStroke(new BasicStroke(fThickness));
        // The stroke is centred on the path, so the path is inset by half the thickness to keep
        // the whole line inside the bounds. Thickness 2 puts the path at x+1 with width-2.
        float half = fThickness / 2f;
        // The arc arguments are diameters, hence twice the radius.
        g2.draw(new RoundRectangle2D.Float(x + half, y + half, width - fThickness,
            height - fThickness, 2 * fRadius, 2 * fRadius));
        g2.dispose();
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Example: thickness 2 and radius 10 give 2 + 5 = 7 on each side; integer division drops
        // the half for an odd radius.
        int inset = fThickness + fRadius / 2;
        insets.set(inset, inset, inset, inset);
        return insets;
    }
}
