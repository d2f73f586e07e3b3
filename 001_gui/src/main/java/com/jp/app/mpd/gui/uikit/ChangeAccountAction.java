package com.jp.app.mpd.gui.uikit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.MPDApplication;

/**
 * Makes an account the current one, or clears the current account when it has none.
 */
public class ChangeAccountAction extends AbstractAction {
    protected final Account fAccount;

    /** @param account the account to select, null for none; @param accelerator may be null */
    public ChangeAccountAction(Account account, KeyStroke accelerator) {
        super(account != null ? account.toString() : "No account");
        fAccount = account;
        putValue(ACCELERATOR_KEY, accelerator);
        putValue(SELECTED_KEY, Boolean.valueOf(MPDApplication.getApp().getCurrentProfile() == account));
    }

    public void actionPerformed(ActionEvent e) {
        MPDApplication.getApp().setCurrentProfile(fAccount);
    }
}
