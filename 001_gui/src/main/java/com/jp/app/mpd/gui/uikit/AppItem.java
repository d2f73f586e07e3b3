package com.jp.app.mpd.gui.uikit;

import javax.swing.Icon;

/** An installed or available app entry, badged when it can be updated or uninstalled. */
public interface AppItem {
    Icon getIcon();

    boolean isUninstallEnabled();

    boolean isUpdateEnabled();
}
