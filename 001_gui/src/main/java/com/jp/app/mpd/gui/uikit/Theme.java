package com.jp.app.mpd.gui.uikit;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * The colour table of the application; keys it does not know are looked up in the UIManager.
 */
public class Theme {
    private static final Map<String, Color> colors = new HashMap<String, Color>();

    static {
        colors.put("title.background", new Color(214, 214, 214));
        colors.put("title.line", new Color(128, 128, 128));
        colors.put("toggle.foreground", new Color(40, 40, 40));
        colors.put("toggle.accent", new Color(0, 0, 0, 48));
        colors.put("text.disabled", new Color(140, 140, 140));
        colors.put("panel.border", new Color(160, 160, 160));
        colors.put("panel.background", new Color(250, 250, 250));
    }

    private Theme() {
    }

    /** The colour under the given key, or null when there is none (always for a blank key). */
    public static Color getColor(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        Color color = colors.get(key);
        return color != null ? color : UIManager.getColor(key);
    }

    /** A translucent text shadow that stands out against the given text colour (null: a dark one). */
    static Color shadowColorFor(Color foreground) {
        boolean light = foreground != null
                && foreground.getRed() * 299 + foreground.getGreen() * 587 + foreground.getBlue() * 114 >= 128000;
        return light ? new Color(0, 0, 0, 120) : new Color(255, 255, 255, 150);
    }
}
