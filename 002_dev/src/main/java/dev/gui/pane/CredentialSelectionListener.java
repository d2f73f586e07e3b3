package dev.gui.pane;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Fills in the user name of a CredentialPane when another entry is selected.
 */
public class CredentialSelectionListener implements ItemListener {

    protected final CredentialPane fPane;

    public CredentialSelectionListener(CredentialPane pane) {
        fPane = pane;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            fPane.refreshUserName();
        }
    }
}
