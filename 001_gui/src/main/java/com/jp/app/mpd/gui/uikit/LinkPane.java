package com.jp.app.mpd.gui.uikit;

import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Read-only HTML text that looks like its owner and opens the links the user follows.
 */
public class LinkPane extends JEditorPane {

    public LinkPane(JComponent owner) {
        super("text/html", "");
        setEditable(false);
        putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        if (owner != null) {
            setFont(owner.getFont());
            setBackground(owner.getBackground());
            setOpaque(owner.isOpaque());
        }
        addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                handleLink(e.getURL());
            }
        });
    }

    /** Called for each link followed; opens it in the browser. */
    protected void handleLink(URL url) {
        DesktopIntegration.openURL(url.toString());
    }
}
