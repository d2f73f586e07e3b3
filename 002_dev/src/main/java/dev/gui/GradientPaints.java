package dev.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * Header background paints made from a base colour.
 */
public class GradientPaints {

    /**
     * @return a horizontal blend from the base colour, at the leading edge, into the component's background
     */
    public static Paint createGradient(Component c, Color base, Dimension size) {
        boolean leftToRight = c.getComponentOrientation().isLeftToRight();
        Color end = c.getBackground() != null ? c.getBackground() : base.brighter();
        return leftToRight ? new GradientPaint(0, 0, base, size.width, 0, end)
            : new GradientPaint(0, 0, end, size.width, 0, base);
    }

    /**
     * @return a vertical blend from a lighter to a darker shade of the base colour
     */
    public static Paint createShaded(Color base, Dimension size) {
        return new GradientPaint(0, 0, base.brighter(), 0, size.height, base.darker());
    }

    public static Paint createSolid(Color base, Dimension size) {
        return base;
    }
}
