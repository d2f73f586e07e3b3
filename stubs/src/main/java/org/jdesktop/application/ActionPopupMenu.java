/* Stand-in for the action popup menu of the application framework, which the served appframework 1.0.3 does not have. */
package org.jdesktop.application;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu built from an {@link ActionGroup}: one item per action, nested groups set off by separators.
 */
public class ActionPopupMenu extends JPopupMenu {
    private boolean fSeparatorPending;

    public ActionPopupMenu() {
    }

    public ActionPopupMenu(ActionGroup group) {
        setActionGroup(group);
    }

    /** Replaces the items of this menu by those of the given group (null leaves it empty). */
    public void setActionGroup(ActionGroup group) {
        removeAll();
        fSeparatorPending = false;
        if (group != null) {
            addGroup(group);
        }
        revalidate();
    }

    private void addGroup(ActionGroup group) {
        for (Object entry : group.getEntries()) {
            if (entry instanceof ActionGroup) {
                fSeparatorPending = true;
                addGroup((ActionGroup) entry);
                fSeparatorPending = true;
            } else if (entry != null) {
                if (fSeparatorPending && getComponentCount() > 0) {
                    addSeparator();
                }
                fSeparatorPending = false;
                Action action = (Action) entry;
                add(action.getValue(Action.SELECTED_KEY) != null
                        ? new JCheckBoxMenuItem(action) : new JMenuItem(action));
            }
        }
    }
}
