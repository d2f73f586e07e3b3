/*
 * Provides a notifier that draws each notification itself in an undecorated, always-on-top window
 * at the bottom right of the usable screen area. isSupported always returns true, so this provider
 * works on any desktop, and each getTrayNotifications call returns a new WindowNotifier with its
 * own window and timer. Each notifier shows one window at a time: a new notification closes the
 * previous one, and a one-shot timer or a mouse click closes it.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

import dev.kit.hud.TrayNotifier;

/**
 * Tray notifications for any desktop, with or without a system tray: each one shows in a small window
 * near the corner of the screen for a few seconds.
 */
public class FallbackTrayProvider implements Platform {
    /** How long a notification stays, in milliseconds. */
    public static final int SHOW_TIME = 5000;

    @Override
    public String toString() {
        return getName();
    }

    public boolean isSupported() {
        return true;
    }

    public String getID() {
        return "window";
    }

    public String getName() {
        return "Notification window";
    }

    public TrayNotifier getTrayNotifications() {
        return new WindowNotifier();
    }

    /** Shows the notification in an undecorated window; a click or the timer closes it. */
    static class WindowNotifier extends TrayNotifier {
        protected JWindow fWindow;
        /**
         * The timer calls close after SHOW_TIME; setRepeats(false) in the constructor makes it
         * fire once.
         */
        protected final Timer fTimer = new Timer(SHOW_TIME, e -> close());

        WindowNotifier() {
            fTimer.setRepeats(false);
        }

        @Override
        public void notify(final String title, final String message) {
            if (!EventQueue.isDispatchThread()) {
                // Swing components must be built on the event dispatch thread, so calls from other
                // threads are re-posted there.
                EventQueue.invokeLater(() -> notify(title, message));
                return;
            }
            // Closes any earlier window first, so notifications replace each other rather than
            // stack; in headless mode nothing is shown after that.
            close();
            if (GraphicsEnvironment.isHeadless())
                return;
            JLabel lblTitle = new JLabel(title);
            lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD));
            JPanel pane = new JPanel(new BorderLayout(0, 4));
            pane.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.GRAY),
                    BorderFactory.createEmptyBorder(8, 12, 8, 12)));
            pane.add(lblTitle, BorderLayout.NORTH);
            pane.add(new JLabel(message), BorderLayout.CENTER);
            fWindow = new JWindow();
            fWindow.setContentPane(pane);
            fWindow.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    close();
                }
            });
            fWindow.pack();
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            // Bottom-right corner with a 16-pixel margin: for usable bounds at 0,0 of 1920x1040
            // and a 300x80 window, the location is 1604,944.
            fWindow.setLocation(screen.x + screen.width - fWindow.getWidth() - 16,
                    screen.y + screen.height - fWindow.getHeight() - 16);
            fWindow.setAlwaysOnTop(true);
            fWindow.setVisible(true);
            // Restarts the countdown so each notification gets the full SHOW_TIME.
            fTimer.restart();
        }

        /** Closes the window shown. */
        protected void close() {
            fTimer.stop();
            if (fWindow != null)
                fWindow.dispose();
            fWindow = null;
        }

        @Override
        public void dispose() {
            close();
            super.dispose();
        }
    }
}
