package com.jp.app.mpd.gui.uikit;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the application, looked up in the UIManager.
 */
public class Theme {
    private Theme() {
    }

    /** The colour under the given key, or null when there is none (always for a blank key). */
    public static Color getColor(String key) {
        return key == null || key.isEmpty() ? null : UIManager.getColor(key);
    }

    /** A translucent text shadow that stands out against the given text colour (null: a dark one). */
    static Color shadowColorFor(Color foreground) {
        boolean light = foreground != null
                && foreground.getRed() * 299 + foreground.getGreen() * 587 + foreground.getBlue() * 114 >= 128000;
        return light ? new Color(0, 0, 0, 120) : new Color(255, 255, 255, 150);
    }
}
