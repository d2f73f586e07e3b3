/*
 * Toolbar toggle button built from a ToolItem: plain text two points smaller than the base font,
 * text below the icon, a fixed 70-pixel width and no focus. A click first lets the controller
 * activate the item. The selected state is then set to whether this item is now the controller's
 * active item, so selection follows the controller rather than the button's own toggling.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;

class ToolBarButton extends FlatToggleButton {
    public ToolBarButton(ToolBarViewController c, ToolItem item) {
        super(item.getText(), item.getIcon());

        this.controller = c;
        this.item = item;

        setToolTipText(getTooltipText());
        // Both setters call updateUI, which reinstalls the border and the margin.
        setFontSizeDelta(-2);
        setFontStyle(Font.PLAIN);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setFocusable(false);
    }

    protected String getTooltipText() {
        String k = DesktopIntegration.formatKeyStroke(item.getKeyStroke());
        // Without a formatted keystroke, the tooltip is just the description.
        return k != null
                ? ToolBarViewController.tooltipFormat.format(new Object[] { item.getDescription(), k })
                : item.getDescription();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // This replaces the margin set by the superclass's updateUI, and it runs after that every
        // time.
        setMargin(new Insets(1, 1, 1, 1));
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        // Only the width is fixed; the height still comes from the text and icon.
        preferredSize.width = 70;
        return preferredSize;
    }

    public ToolItem getItem() {
        return item;
    }

    protected void fireActionPerformed(ActionEvent event) {
        super.fireActionPerformed(event);

        controller.activate(getItem());
        setSelected(getItem() == controller.getActiveItem());
    }

    final ToolBarViewController controller;
    protected ToolItem item;
}
