/*
 * Pins the preferred and minimum widths when they are set to 0 or more, and otherwise keeps the
 * computed size. While the document is empty it paints a placeholder over the normal painting. It
 * selects all text on gaining focus unless that is switched off.
 */
package dev.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A text field with fixed preferred and minimum widths, a placeholder painted while it is empty,
 * and its text selected when it gains the focus (on by default).
 */
public class JTextFieldEx extends JTextField {

    protected int fPreferredWidth = -1;
    protected int fMinimumWidth = -1;
    protected String fPlaceholder;
    protected boolean fSelectAllOnFocus = true;

    public JTextFieldEx() {
        // Selecting on focus gain lets typing replace the whole content at once.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (fSelectAllOnFocus) {
                    selectAll();
                }
            }
        });
    }

    public void setPreferredWidth(int width) {
        fPreferredWidth = width;
        revalidate();
    }

    public void setMinimumWidth(int width) {
        fMinimumWidth = width;
        revalidate();
    }

    public void setPlaceholder(String placeholder) {
        fPlaceholder = placeholder;
        repaint();
    }

    public void setSelectAllOnFocus(boolean selectAll) {
        fSelectAllOnFocus = selectAll;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (fPreferredWidth >= 0) {
            size.width = fPreferredWidth;
        }
        return size;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        if (fMinimumWidth >= 0) {
            size.width = fMinimumWidth;
        }
        return size;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The placeholder is drawn only while the document is empty, in the disabled text colour,
        // with its baseline at the top inset plus the font ascent.
        if (fPlaceholder != null && getDocument().getLength() == 0) {
            Insets insets = getInsets();
            g.setColor(getDisabledTextColor());
            g.setFont(getFont());
            g.drawString(fPlaceholder, insets.left, insets.top + g.getFontMetrics().getAscent());
        }
    }
}
