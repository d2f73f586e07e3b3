package com.jp.app.mpd.gui.options;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The small badge drawn over the corner of an app icon. */
class BadgeIcons {
    private static Icon badge;

    static Icon getBadge() {
        if (badge == null) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.RED);
            g.fillOval(0, 0, 8, 8);
            g.dispose();
            badge = new ImageIcon(image);
        }
        return badge;
    }
}
