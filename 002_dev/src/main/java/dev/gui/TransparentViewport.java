package dev.gui;

import javax.swing.JViewport;

/**
 * A viewport that paints no background, so what lies behind it shows through. It scrolls by
 * repainting, since a see-through view cannot be copied on screen.
 */
public class TransparentViewport extends JViewport {

    public TransparentViewport() {
        setOpaque(false);
        setScrollMode(SIMPLE_SCROLL_MODE);
    }
}
