/*
 * Base for the pages that views switch between. Each page keeps the name it was built with, which
 * also becomes its Swing component name, and hands itself out as the component to show. activate
 * asks for keyboard focus, while onShow and update are left empty for subclasses to fill. The
 * style setters store a value and repaint at once, and paintComponent reads them on the next
 * paint.
 */
package com.jp.app.mpd.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.jdesktop.application.Updatable;

import dev.kit.hud.TransparentPane;

/** One page of a view: a HUD-style panel, rounded and filled where asked, that its view activates and updates. */
public abstract class MPDView extends TransparentPane implements Updatable {
    static final long serialVersionUID = 1L;

    public static boolean flowFlag;

    protected final String fViewName;
    protected int fCornerRadius;
    protected boolean fRounded;
    protected boolean fBackgroundPainted;

    public MPDView(String name) {
        fViewName = name;
        setName(name);
    }

    public String getViewName() {
        return fViewName;
    }

    public JComponent getComponent() {
        return this;
    }

    /** Called when the page becomes the active one. */
    public void activate() {
        requestFocusInWindow();
    }

    public void update() {
    }

    /** Called each time the page is shown. */
    public void onShow() {
    }

    public void setCornerRadius(int cornerRadius) {
        fCornerRadius = cornerRadius;
        repaint();
    }

    public void setRounded(boolean rounded) {
        fRounded = rounded;
        repaint();
    }

    public void setBackgroundPainted(boolean backgroundPainted) {
        fBackgroundPainted = backgroundPainted;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The fill goes on a copy of the Graphics, so the antialiasing hint and colour do not
        // carry into super.paintComponent. It is drawn first, so the inherited painting lands on
        // top.
        if (fBackgroundPainted && getBackground() != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getBackground());
            // fillRoundRect takes the arc's full width and height, so the radius is doubled: a
            // radius of 8 gives a 16 by 16 corner arc. When not rounded the corners stay square.
            int arc = fRounded ? 2 * fCornerRadius : 0;
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), arc, arc);
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
