/*
 * A menu action that makes the account at a given position of the store's list current, or clears
 * the current account. The constructor puts an action value built from two fixed strings and the
 * index. actionPerformed reads the list only when the action fires, so an index past its end is
 * skipped rather than failing.
 */
package com.jp.app.mpd.gui;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

class AccountSelectAction extends AbstractAction {

    final MPDFrameTilePane pane;
    protected int                index;

    /**
     * These two strings are built once by decodeString: strings[1] is the value key and strings[0]
     * is the prefix put before the index.
     */
    private final static String[]  strings         = { decodeString("".toCharArray()),
                                                           decodeString("".toCharArray()) };

    public AccountSelectAction(MPDFrameTilePane pane, int index) {
        super();
        this.pane = pane;
        this.index = index;
        putValue(strings[1], strings[0] + this.index);
    }

    public void actionPerformed(ActionEvent e) {
        MPDApplication application = MPDApplication.getApp();
        // A negative index goes straight to clearing the current account.
        if (index >= 0) {
            List<Account> profiles = application.getProfileStore().getProfiles();
            if (index < profiles.size()) {
                application.setCurrentProfile(profiles.get(index));
            }
            // MPDView.flowFlag decides whether the chosen account stays current (flag false,
            // return) or control falls through and clears it.
            if (!MPDView.flowFlag) {
                return;
            }
        }
        application.setCurrentProfile(null);
    }

    /**
     * XORs each char with a key picked by its position modulo 5, then interns the result.
     */
    private static String decodeString(char[] data) {
        if (data.length > 0) {
            int x = 0;
            for (int i = 0; i < data.length; i++) {
                switch (i % 5) {
                case 0:
                    x = 5;
                    break;
                case 1:
                    x = 77;
                    break;
                case 2:
                    x = 8;
                    break;
                case 3:
                    x = 67;
                    break;
                default:
                    x = 104;
                }
                data[i] ^= x;
            }
        }
        return new String(data).intern();
    }
}
