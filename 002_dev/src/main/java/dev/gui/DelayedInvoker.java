package dev.gui;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A one-shot delayed call on the event thread: each {@link #trigger()} starts the delay anew, and the
 * listener is called once it runs out, with this invoker as the event's source.
 */
public class DelayedInvoker extends Timer {

    public DelayedInvoker(int delay, ActionListener listener) {
        super(delay, listener);
        setRepeats(false);
    }

    public void trigger() {
        restart();
    }
}
