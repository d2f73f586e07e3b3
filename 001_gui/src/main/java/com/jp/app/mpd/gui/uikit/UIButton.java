package com.jp.app.mpd.gui.uikit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button whose text has a shadow; in HUD style it is flat and lights up under the mouse.
 */
public class UIButton extends JButton {
    private static final TextShadowButtonUI shadowUI = new TextShadowButtonUI();
    private static final Color HUD_ROLLOVER = new Color(255, 255, 255, 60);
    private static final Color HUD_PRESSED = new Color(0, 0, 0, 50);
    private static final Color NO_SHADOW = new Color(0, 0, 0, 0);

    /** The text shadow colour, read by TextShadowButtonUI. */
    Color fShadowColor;
    protected int fShadowOffset = 1;
    protected boolean fHudStyle;

    public UIButton() {
        updateShadowColor();
    }

    @Override
    public void updateUI() {
        setUI(shadowUI);
    }

    @Override
    public void setForeground(Color fg) {
        super.setForeground(fg);
        updateShadowColor();
    }

    /** Sets the text shadow; 0 turns it off. */
    public void setShadowOffset(int offset) {
        fShadowOffset = offset;
        updateShadowColor();
        repaint();
    }

    protected void updateShadowColor() {
        fShadowColor = fShadowOffset != 0 ? Theme.shadowColorFor(getForeground()) : NO_SHADOW;
    }

    /** Whether the text stays in place while the button is pressed. */
    public boolean isTextOffsetPrevented() {
        return fHudStyle;
    }

    public void setHudStyle(boolean hudStyle) {
        fHudStyle = hudStyle;
        setBorderless(hudStyle);
        setFocusPainted(!hudStyle);
        setRolloverEnabled(true);
        repaint();
    }

    public void setBorderless(boolean borderless) {
        setBorderPainted(!borderless);
        setContentAreaFilled(!borderless);
    }

    /** Shows the menu just below this button. */
    public void showPopupMenu(JPopupMenu menu) {
        menu.show(this, 0, getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        ButtonModel model = getModel();
        boolean pressed = model.isPressed() && model.isArmed();
        if (fHudStyle && isEnabled() && (pressed || model.isRollover())) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(pressed ? HUD_PRESSED : HUD_ROLLOVER);
            g2.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
