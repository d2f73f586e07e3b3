/*
 * Renders account list cells in two steps. A standard list cell renderer first sets the text,
 * colours and selection look. The icon is then swapped for one of the options page's icons, chosen
 * by what kind of value the cell holds.
 */
package com.jp.app.mpd.gui.options;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.jp.app.mpd.gui.Account;

/** Draws the accounts of the account topic, signed-in ones with their own icon, and the "add account" item. */
class AccountRenderer implements ListCellRenderer<Object> {
    protected final DefaultListCellRenderer fRenderer = new DefaultListCellRenderer();
    protected final OptionsView_Main fView;

    AccountRenderer(OptionsView_Main.AccountPane pane, OptionsView_Main view) {
        fView = view;
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel)fRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The add item is matched by identity and checked first. An Account counts as signed in
        // while its session token is non-null. Any other value keeps what the default renderer
        // drew.
        if (value == OptionsView_Main.addAccountItem)
            label.setIcon(fView.icoAccountAdd);
        else if (value instanceof Account)
            label.setIcon(((Account)value).getSessionToken() != null ? fView.icoAccountLoggedIn : fView.icoAccount);
        return label;
    }
}
