/*
 * Lets a window be dragged by one of its components. The constructor registers itself for both
 * mouse and motion events. mousePressed records the pointer's screen position and the window's
 * location. mouseDragged offsets the window by how far the pointer has moved. mouseReleased clears
 * the anchor, so each drag needs a fresh left press.
 */
package dev.kit.hud;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Moves the window of a component while the component is dragged with the left mouse button.
 */
public class WindowMover extends MouseAdapter {

    protected final Component fComponent;
    protected Point fPressedAt;
    protected Point fWindowAt;

    public WindowMover(Component component) {
        fComponent = component;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    protected Window getWindow() {
        // The component may itself be the window.
        return fComponent instanceof Window ? (Window) fComponent : SwingUtilities.getWindowAncestor(fComponent);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Window window = getWindow();
        if (window != null && SwingUtilities.isLeftMouseButton(e)) {
            // Screen coordinates are used because component coordinates move along with the window
            // being dragged.
            fPressedAt = e.getLocationOnScreen();
            fWindowAt = window.getLocation();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Window window = getWindow();
        // fPressedAt is only set by a left press and is cleared on release, so drags with other
        // buttons do nothing.
        if (window != null && fPressedAt != null) {
            Point p = e.getLocationOnScreen();
            // Example: a press at (100,100) with the window at (10,20), dragged to (130,90), moves
            // the window to (40,10).
            window.setLocation(fWindowAt.x + p.x - fPressedAt.x, fWindowAt.y + p.y - fPressedAt.y);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        fPressedAt = null;
    }
}
