package dev.gui;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkListener;

/**
 * Makes the links in an HTML editor pane clickable and sends their events to a listener.
 */
public class HyperlinkBinder {

    public HyperlinkBinder(JEditorPane pane, HyperlinkListener listener) {
        pane.setEditable(false);
        pane.addHyperlinkListener(listener);
    }
}
