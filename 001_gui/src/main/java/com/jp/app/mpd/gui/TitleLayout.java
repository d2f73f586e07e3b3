package com.jp.app.mpd.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Layout of the title bar: window buttons on the left, account button on the right, the title centred over the
 * whole width. It asks for enough width that the centred title clears the buttons on both sides.
 */
public class TitleLayout extends GridBagLayout {
    protected final MPDFrameTilePane fPane;

    public TitleLayout(MPDFrameTilePane pane) {
        fPane = pane;
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = super.preferredLayoutSize(parent);
        int left = widthOf(fPane.btnClose) + widthOf(fPane.btnMinimize) + 4;
        int right = widthOf(fPane.btnAccount) + 4;
        Insets insets = parent.getInsets();
        int width = widthOf(fPane.pnlTitle) + 2 * Math.max(left, right) + insets.left + insets.right;
        size.width = Math.max(size.width, width);
        return size;
    }

    private static int widthOf(Component c) {
        return c != null && c.isVisible() ? c.getPreferredSize().width : 0;
    }
}
