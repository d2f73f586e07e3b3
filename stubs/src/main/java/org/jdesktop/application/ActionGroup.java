/* Stand-in for the action-group part of the application framework, which the served appframework 1.0.3 does not have. */
package org.jdesktop.application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

/**
 * An ordered list of actions and nested groups, used to build menus.
 */
public class ActionGroup {
    private final List<Object> fEntries = new ArrayList<Object>();

    public ActionGroup() {
    }

    public ActionGroup(Action[] actions) {
        fEntries.addAll(Arrays.asList(actions));
    }

    public void add(Action action) {
        fEntries.add(action);
    }

    public void add(ActionGroup group) {
        fEntries.add(group);
    }

    /** The entries in order: each one an Action (possibly null) or an ActionGroup. */
    public List<Object> getEntries() {
        return Collections.unmodifiableList(fEntries);
    }
}
