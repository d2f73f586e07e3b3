package dev.gui.pane;

import javax.swing.JPanel;

/**
 * A panel that shows the results it is given.
 */
public abstract class MessagePaneBase extends JPanel {

    /** Shows the result found for a locator. */
    public abstract void update(Object locator, Object result);

    /** Shows the object again after it changed. */
    public abstract void refresh(Object key, Object object);

    /** Shows the object. */
    public abstract void display(Object key, Object object);
}
