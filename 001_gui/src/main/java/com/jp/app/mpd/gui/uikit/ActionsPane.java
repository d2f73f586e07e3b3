/*
 * Shows one UIButton per action in a trailing flow row with 6-pixel gaps, and makes the default
 * action's button the root pane's default button. setActions rebuilds every button, and
 * setDefaultAction rebuilds through it so the bold font moves. addNotify and removeNotify install
 * or release the default button as the pane joins or leaves a window.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import org.jdesktop.application.Updatable;

/**
 * A transparent row of buttons, one per action; the button of the default action is bold and becomes the
 * default button of the window.
 */
public class ActionsPane extends JPanel implements Updatable {
    protected Action[] fActions = new Action[0];
    protected Action fDefaultAction;

    public ActionsPane() {
        super(new FlowLayout(FlowLayout.TRAILING, 6, 0));
        setOpaque(false);
    }

    public Action[] getActions() {
        // A copy, so callers cannot change the pane's array.
        return fActions.clone();
    }

    /** Replaces the buttons by one for each action (null entries are skipped). */
    public void setActions(Action[] actions) {
        fActions = actions != null ? actions.clone() : new Action[0];
        // Released before the buttons are removed, so the root pane keeps no default button that
        // is no longer shown.
        releaseDefaultButton();
        removeAll();
        for (Action action : fActions) {
            if (action != null) {
                UIButton button = new UIButton();
                button.setAction(action);
                if (action == fDefaultAction) {
                    button.setFont(button.getFont().deriveFont(Font.BOLD));
                }
                add(button);
            }
        }
        installDefaultButton();
        revalidate();
        repaint();
    }

    public Action getDefaultAction() {
        return fDefaultAction;
    }

    public void setDefaultAction(Action action) {
        fDefaultAction = action;
        // Rebuilds the buttons so only the new default is bold and installed.
        setActions(fActions);
    }

    /** Refreshes the enabled state of each button from its action. */
    public void update() {
        for (Component c : getComponents()) {
            // The cast holds because setActions adds only UIButtons.
            UIButton button = (UIButton) c;
            button.setEnabled(button.getAction().isEnabled());
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        installDefaultButton();
    }

    @Override
    public void removeNotify() {
        // Before super, while getRootPane still finds the window's root pane.
        releaseDefaultButton();
        super.removeNotify();
    }

    private void releaseDefaultButton() {
        JRootPane root = getRootPane();
        // Only a default button of this pane is cleared, so another pane's default stays.
        if (root != null && root.getDefaultButton() != null && root.getDefaultButton().getParent() == this) {
            root.setDefaultButton(null);
        }
    }

    protected void installDefaultButton() {
        JRootPane root = getRootPane();
        // Not yet in a window; addNotify installs the default button later.
        if (root == null) {
            return;
        }
        for (Component c : getComponents()) {
            UIButton button = (UIButton) c;
            if (fDefaultAction != null && button.getAction() == fDefaultAction) {
                root.setDefaultButton(button);
            }
        }
    }
}
