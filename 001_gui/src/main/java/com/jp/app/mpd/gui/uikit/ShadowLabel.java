package com.jp.app.mpd.gui.uikit;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A label whose text has a shadow in a colour that stands out against the text.
 */
public class ShadowLabel extends JLabel {
    private static final BasicLabelUI shadowUI = new BasicLabelUI() {
        @Override
        protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
            ShadowLabel label = (ShadowLabel) l;
            if (label.fShadowStyle != 0 && label.fShadowOffset != 0) {
                g.setColor(Theme.shadowColorFor(l.getForeground()));
                g.drawString(s, textX, textY + label.fShadowOffset);
            }
            super.paintEnabledText(l, g, s, textX, textY);
        }
    };

    protected int fShadowOffset = 1;
    protected int fShadowStyle;

    @Override
    public void updateUI() {
        setUI(shadowUI);
    }

    /** Sets how many pixels the shadow lies below the text (negative: above). */
    public void setShadowOffset(int offset) {
        fShadowOffset = offset;
        repaint();
    }

    /** Sets the shadow style: 0 for none, any other value for a shadow. */
    public void setShadowStyle(int style) {
        fShadowStyle = style;
        repaint();
    }
}
