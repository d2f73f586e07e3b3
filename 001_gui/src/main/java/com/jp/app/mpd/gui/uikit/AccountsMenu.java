package com.jp.app.mpd.gui.uikit;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.util.ArrayList;
import java.util.List;

import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.MPDApplication;

/**
 * The accounts submenu of the tray and dock menus: one check box per account, checked for the current
 * one; choosing one makes it the current account.
 */
public class AccountsMenu extends Menu {
    /** The accounts the items were made for. */
    protected final List<Account> fAccounts = new ArrayList<Account>();

    public AccountsMenu(DesktopIntegration integration, String label) {
        super(label);
        refresh();
    }

    /** Rebuilds the items from the accounts of the store. */
    public synchronized void refresh() {
        removeAll();
        final MPDApplication app = MPDApplication.getApp();
        fAccounts.clear();
        fAccounts.addAll(app.getProfileStore().getProfiles());
        for (final Account account : fAccounts) {
            CheckboxMenuItem item = new CheckboxMenuItem(account.toString(), account == app.getCurrentProfile());
            item.addItemListener(e -> {
                app.setCurrentProfile(account);
                accountChanged(null, app.getCurrentProfile());
            });
            add(item);
        }
    }

    /** Rebuilds the items, so that names follow a rename, and checks the new current account only. */
    public synchronized void accountChanged(Account oldAccount, Account newAccount) {
        refresh();
        for (int i = 0; i < getItemCount(); i++)
            ((CheckboxMenuItem) getItem(i)).setState(fAccounts.get(i) == newAccount);
    }
}
