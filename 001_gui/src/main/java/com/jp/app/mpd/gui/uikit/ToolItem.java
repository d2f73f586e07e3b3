package com.jp.app.mpd.gui.uikit;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** A view shown by a {@link ToolBarViewController}, with the toolbar button that opens it. */
public interface ToolItem {
    String getText();

    Icon getIcon();

    KeyStroke getKeyStroke();

    String getDescription();

    JComponent getComponent();

    void activate();
}
