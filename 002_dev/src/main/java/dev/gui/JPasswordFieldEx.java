/*
 * Lets layout widths be pinned and the password be shown in plain text or masked again. A width
 * left at -1 keeps the computed size.
 */
package dev.gui;

import java.awt.Dimension;

import javax.swing.JPasswordField;

/**
 * A password field with fixed preferred and minimum widths, that shows its text masked or plain.
 */
public class JPasswordFieldEx extends JPasswordField {

    protected int fPreferredWidth = -1;
    protected int fMinimumWidth = -1;
    /**
     * Captures the look-and-feel echo character at construction, so masking can be restored after
     * an echo character of 0 has shown plain text.
     */
    protected final char fEchoChar = getEchoChar();

    public void setPreferredWidth(int width) {
        fPreferredWidth = width;
        revalidate();
    }

    public void setMinimumWidth(int width) {
        fMinimumWidth = width;
        revalidate();
    }

    public void setMasked(boolean masked) {
        setEchoChar(masked ? fEchoChar : (char) 0);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Only the width is overridden; the height stays as computed.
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
}
