package com.jp.app.mpd.gui.options;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import com.jp.app.mpd.gui.uikit.AppItem;

class BadgedIcon implements Icon {
    protected AppItem item;

    BadgedIcon(AppItem paramAppItem) {
        item = paramAppItem;
    }

    public void paintIcon(Component paramComponent, Graphics paramGraphics, int paramInt1, int paramInt2) {
        item.getIcon().paintIcon(paramComponent, paramGraphics, paramInt1, paramInt2);
        if(item.isUninstallEnabled() || item.isUpdateEnabled()) {
            Icon icon = BadgeIcons.getBadge();
            icon.paintIcon(paramComponent, paramGraphics, paramInt1 + getIconWidth() - icon.getIconWidth(), paramInt2 + getIconHeight() - icon.getIconHeight());
        }
    }

    public int getIconWidth() {
        return item.getIcon().getIconWidth();
    }

    public int getIconHeight() {
        return item.getIcon().getIconHeight();
    }
}
