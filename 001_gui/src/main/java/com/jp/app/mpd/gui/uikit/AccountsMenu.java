package com.jp.app.mpd.gui.uikit;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;

import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.MPDApplication;

/**
 * The accounts submenu of the tray and dock menus: one check box per account, checked for the current
 * one; choosing one makes it the current account.
 */
public class AccountsMenu extends Menu {

    public AccountsMenu(DesktopIntegration integration, String label) {
        super(label);
        refresh();
    }

    /** Rebuilds the items from the accounts of the store. */
    public synchronized void refresh() {
        removeAll();
        final MPDApplication app = MPDApplication.getApp();
        for (final Account account : app.getProfileStore().getProfiles()) {
            CheckboxMenuItem item = new CheckboxMenuItem(account.toString(), account == app.getCurrentProfile());
            item.addItemListener(e -> app.setCurrentProfile(account));
            add(item);
        }
    }

    /** Rebuilds the items, so that names follow a rename and only the new current account is checked. */
    public synchronized void accountChanged(Account oldAccount, Account newAccount) {
        refresh();
    }
}
