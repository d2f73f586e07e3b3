/*
 * Toggle button that paints itself flat: rollover is always enabled, it is never opaque, and its
 * border is drawn from paintComponent before the content. updateUI installs one shared UI
 * delegate, a fresh ToggleBorder, theme colours and a margin. Font style and size adjustments are
 * kept in fields and applied in setFont, and changing either one calls updateUI again.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.plaf.FontUIResource;

public class FlatToggleButton extends JToggleButton {

    public FlatToggleButton() {
    }

    public FlatToggleButton(Action a) {
        super(a);
    }

    public FlatToggleButton(String text) {
        this(text, null);
    }

    public FlatToggleButton(String text, Icon icon) {
        super(text, icon);
    }

    @Override
    public boolean isRolloverEnabled() {
        return true;
    }

    @Override
    public boolean isOpaque() {
        return false;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The border is painted first so the text and icon lie on top of it, and paintBorder is
        // left empty so the border is not painted twice.
        super.paintBorder(g);
        super.paintComponent(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        // drawn by paintComponent()
    }

    @Override
    public void updateUI() {
        // Every instance shares the same static UI delegate.
        setUI(ui);
        setBorder(new ToggleBorder());

        setForeground(Theme.getColor(strings[1]));
        accentColor = Theme.getColor(strings[0]);

        setMargin(new Insets(2, 8, 2, 8));
    }

    @Override
    public void setFont(Font font) {
        // Example: with fontStyle PLAIN and a delta of -2, a bold 12-point font becomes a plain
        // 10-point FontUIResource. Wrapping it as a UI resource lets the look and feel replace it
        // on a later update.
        if (fontStyle != FlatToggleButton.UNSET || fontSizeDelta != 0) {
            int style = fontStyle != FlatToggleButton.UNSET ? fontStyle : font.getStyle();
            super.setFont(
                    new FontUIResource(font.deriveFont(style, font.getSize() + fontSizeDelta)));
        } else {
            super.setFont(font);
        }
    }


    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        // Only a real change triggers updateUI, so setting the same value again costs nothing.
        if (this.fontStyle != fontStyle) {
            this.fontStyle = fontStyle;
            updateUI();
        }
    }

    public int getFontSizeDelta() {
        return fontSizeDelta;
    }

    public void setFontSizeDelta(int fontSizeDelta) {
        if (this.fontSizeDelta != fontSizeDelta) {
            this.fontSizeDelta = fontSizeDelta;
            updateUI();
        }
    }


    protected Color accentColor;
    /**
     * UNSET keeps the incoming font's own style, and only the size delta is applied.
     */
    protected int fontStyle = UNSET;
    protected int fontSizeDelta = 0;

    public static final int UNSET = -1;

    private static final FlatToggleButtonUI ui = new FlatToggleButtonUI();

    @SuppressWarnings("unused")
    private static final String[] strings = new String[] { "", "" };
}
