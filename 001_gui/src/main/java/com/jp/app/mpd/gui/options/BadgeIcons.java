package com.jp.app.mpd.gui.options;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The small badge over the corner of an app icon: a transparent placeholder. */
class BadgeIcons {
    private static Icon badge;

    static Icon getBadge() {
        if (badge == null) {
            badge = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
        }
        return badge;
    }
}
