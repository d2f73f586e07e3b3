/*
 * Builds a row of toolbar buttons above a card panel of views, pairing each added item's button
 * with a card named by its one-based position. The first item added becomes active. Activation
 * selects the matching button, shows its card and then calls the item's own activate.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** A toolbar with one {@link ToolBarButton} per {@link ToolItem}; the button shows its item's view below. */
public class ToolBarViewController extends JPanel {
    static final long serialVersionUID = 1L;

    /** {0} is the description, {1} the key stroke of an item. */
    public static MessageFormat tooltipFormat = new MessageFormat("{0} ({1})");

    protected final JPanel pnlToolBar = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
    protected final CardLayout fCards = new CardLayout();
    protected final JPanel pnlViews = new JPanel(fCards);
    /**
     * Button order matches card order: the button at index i owns the card named i + 1.
     */
    protected final List<ToolBarButton> fButtons = new ArrayList<ToolBarButton>();
    protected ToolItem fActiveItem;

    public ToolBarViewController() {
        super(new BorderLayout());
        pnlToolBar.setOpaque(false);
        pnlViews.setOpaque(false);
        add(pnlToolBar, BorderLayout.NORTH);
        add(pnlViews, BorderLayout.CENTER);
    }

    public void addItem(ToolItem item) {
        ToolBarButton button = new ToolBarButton(this, item);
        fButtons.add(button);
        pnlToolBar.add(button);
        // The card name is the count after adding, so the first item gets "1", which is what
        // activate looks up as index 0 plus one.
        pnlViews.add(item.getComponent(), Integer.toString(fButtons.size()));
        // Only the first item is activated here; later items wait for a click or an activate call.
        if (fActiveItem == null)
            activate(item);
    }

    /** Shows the item's view and activates it. */
    public void activate(ToolItem item) {
        // Every button is visited so the previously selected one is cleared. An item that was
        // never added changes no card but still becomes the active item and is activated.
        for (int i = 0; i < fButtons.size(); i++) {
            ToolBarButton button = fButtons.get(i);
            button.setSelected(button.getItem() == item);
            if (button.getItem() == item)
                fCards.show(pnlViews, Integer.toString(i + 1));
        }
        fActiveItem = item;
        item.activate();
    }

    public ToolItem getActiveItem() {
        return fActiveItem;
    }

}
