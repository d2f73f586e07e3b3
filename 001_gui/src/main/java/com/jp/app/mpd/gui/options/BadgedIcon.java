/*
 * Draws an item's icon and, if the item can be uninstalled or updated, overlays a badge on it; the
 * size always follows the item's current icon.
 */
package com.jp.app.mpd.gui.options;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import com.jp.app.mpd.gui.uikit.AppItem;

class BadgedIcon implements Icon {
    protected AppItem item;

    BadgedIcon(AppItem item) {
        this.item = item;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        item.getIcon().paintIcon(c, g, x, y);
        if(item.isUninstallEnabled() || item.isUpdateEnabled()) {
            Icon icon = BadgeIcons.getBadge();
            // The offsets put the badge's bottom-right corner on the base icon's; a 32x32 icon
            // with a 10x10 badge draws it at x+22, y+22.
            icon.paintIcon(c, g, x + getIconWidth() - icon.getIconWidth(), y + getIconHeight() - icon.getIconHeight());
        }
    }

    public int getIconWidth() {
        return item.getIcon().getIconWidth();
    }

    public int getIconHeight() {
        return item.getIcon().getIconHeight();
    }
}
