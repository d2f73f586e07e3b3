/*
 * Shows one text message in a scrolling label that sits on a transparent viewport. update, refresh
 * and display each pass their value object to showValue. showValue turns it into text with toText,
 * and setMessage then sets the label and scrolls back to the top-left corner. A static initializer
 * builds the shared border, scroll target and layout constraint before any instance exists,
 * because the constructor and setMessage both read them.
 */
package dev.gui.pane;

import dev.gui.JScrollPaneEx;
import dev.gui.TransparentViewport;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class AbstractMessagePane extends MessagePaneBase {
    JScrollPaneEx scrollPane = new JScrollPaneEx();

    JLabel messageLabel = new JLabel();

    static final EmptyBorder panelBorder;

    static final Rectangle scrollTarget;

    private final static String constraint;

    public String getMessage() {
        return messageLabel.getText();
    }

    public void setMessage(String value) {
        messageLabel.setText(value);
        // Scrolling to the 1x1 rectangle at the origin brings the start of the new text into view,
        // so a long earlier message does not leave the view part-way down.
        scrollPane.scrollRectToVisible(scrollTarget);
    }

    public AbstractMessagePane() {
        try {
            // Any exception from building the layout is printed, not rethrown, so construction
            // always returns a pane, even if it is only partly laid out.
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout()
        throws Exception {
        setBorder(panelBorder);
        scrollPane.setBorderVisible(false);
        // The viewport is made non-opaque so that the panel's own background shows behind the
        // message text.
        TransparentViewport svp = new TransparentViewport();
        svp.setOpaque(false);
        scrollPane.setViewport(
            svp);
        setLayout(
            new BorderLayout());
        // Top alignment keeps a short message at the top of the view instead of centring it
        // vertically.
        messageLabel.setVerticalAlignment(
            SwingConstants.TOP);
        messageLabel.setVerticalTextPosition(
            SwingConstants.TOP);
        add(scrollPane, constraint);
        // This goes through the transparent viewport installed above, so it must run after
        // setViewport.
        scrollPane.getViewport().add(messageLabel, null);
    }

    public String toText(Object result) {
        // A null result stays null and is never turned into the text "null".
        return (result != null) ? result.toString() : null;
    }

    protected void showValue(Object result) {
        setMessage(
            toText(result));
    }

    @Override
    public void update(Object locator, Object result) {
        // update, refresh and display all ignore their first argument and show only the value
        // object.
        showValue(result);
    }

    @Override
    public void refresh(Object key, Object object) {
        showValue(object);
    }

    @Override
    public void display(Object key, Object object) {
        showValue(object);
    }

    static {
        // unmask the layout constraint with a repeating five-value key
        char[] tokens = "".toCharArray();
        // Each char is XORed with the key chosen by its index modulo 5, so the five keys repeat;
        // for example index 6 gives 6 % 5 = 1, key 0x51. An empty array skips the loop.
        int i = 0;
        if (tokens.length > 0) do {
            int value = i % 5;
            int key;
            switch (value) {
            case 0: {
                key = 0x39;
                break;
            }
            case 1: {
                key = 0x51;
                break;
            }
            case 2: {
                key = 0x11;
                break;
            }
            case 3: {
                key = 0x13;
                break;
            }
            default: {
                key = 0x23;
                break;
            }
            }
            tokens[i] ^= key;
            i++;
        } while (i < tokens.length);
        constraint = new String(tokens).intern();
        panelBorder = new EmptyBorder(5, 5, 5, 5);
        scrollTarget = new Rectangle(0, 0, 1, 1);
    }
}
