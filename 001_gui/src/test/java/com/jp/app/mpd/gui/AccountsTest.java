/*
 * Checks account handling in the running application. Stored accounts must reload. A digit key and
 * the account menu must switch the current account and keep the title bar in step. Login must keep
 * a session token across a reload. Before each test, the profile list of the shared application is
 * reset on the event thread to two accounts: the first, with credentials and a phone number, is
 * current; the second has none.
 */
package com.jp.app.mpd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.Before;
import org.junit.Test;

import dev.util.Credentials;

public class AccountsTest {
    MPDApplication app;
    Account first;
    Account second;

    /**
     * The fixture launches the application only once, so the store is emptied and refilled before
     * every test. Saving at the end is what the reload checks later read back.
     */
    @Before
    public void twoAccounts() throws Exception {
        app = AppFixture.app();
        AppFixture.onEdt(() -> {
            app.setCurrentProfile(null);
            app.getProfileStore().getProfiles().clear();
            Credentials credentials = new Credentials();
            credentials.setUserName("ann");
            credentials.setPassword("secret");
            first = new Account("Ann", credentials);
            first.setPhoneNumber("+1 555 0100");
            second = new Account("Bob", null);
            app.getProfileStore().add(first);
            app.getProfileStore().add(second);
            app.setCurrentProfile(first);
            app.getProfileStore().save();
        });
    }

    @Test
    public void accountsSurviveARestart() {
        // A separate store built on the accounts node mimics a restart, since it can see only what
        // was saved, not the live account objects.
        AccountStore reloaded = new AccountStore(app.getPreferences().node("accounts"));
        reloaded.load();
        assertEquals(2, reloaded.getProfiles().size());
        assertEquals("Ann", reloaded.getCurrent().getName());
        assertEquals("+1 555 0100", reloaded.getCurrent().getPhoneNumber());
        assertEquals("ann", reloaded.getCurrent().getCredentials().getUserName());
        // Index 1 is the second account, saved without credentials, so it reloads with null
        // credentials.
        assertNull(reloaded.getProfiles().get(1).getCredentials());
    }

    @Test
    public void digitKeySelectsTheNthAccountAndTheTitleBarFollows() throws Exception {
        MPDFrameTilePane title = ((MPDFrameView) app.getMainView()).getTitlePane();
        AppFixture.onEdt(() -> {
            // The title pane binds the key "2" in its focused-window input map; fetching that
            // binding's action and firing it acts like the key press without needing focus.
            Object key = title.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("2"));
            title.getActionMap().get(key).actionPerformed(new ActionEvent(title, 0, null));
        });
        assertSame(second, app.getCurrentProfile());
        assertEquals("Bob", title.btnAccount.getText());
        // Position 5 lies beyond the two accounts, and the test expects the second account to stay
        // current.
        AppFixture.onEdt(() -> new AccountSelectAction(title, 5).actionPerformed(null));
        assertSame(second, app.getCurrentProfile());
        // A negative position is expected to clear the current account and hide the account
        // button.
        AppFixture.onEdt(() -> new AccountSelectAction(title, -1).actionPerformed(null));
        assertNull(app.getCurrentProfile());
        assertTrue(!title.btnAccount.isVisible());
    }

    @Test
    public void accountMenuSwitchesAccountAndLabelShowsThePhone() throws Exception {
        MPDFrameTilePane title = ((MPDFrameView) app.getMainView()).getTitlePane();
        List<Action> actions = new ArrayList<Action>();
        AppFixture.onEdt(() -> {
            assertEquals("+1 555 0100", title.lblMyPhone.getText());
            // Opening the menu fills the popup. Only menu items are collected, in menu order, and
            // the popup is hidden again before the event-thread block ends.
            title.showAccountMenu();
            for (java.awt.Component c : title.pmnuChangeAccount.getComponents())
                if (c instanceof JMenuItem)
                    actions.add(((JMenuItem) c).getAction());
            title.pmnuChangeAccount.setVisible(false);
        });
        // Three actions: one for each account, then a last one that the test shows clears the
        // current account.
        assertEquals(3, actions.size());
        AppFixture.onEdt(() -> actions.get(1).actionPerformed(new ActionEvent(title, 0, null)));
        assertSame(second, app.getCurrentProfile());
        assertEquals("Bob", title.btnAccount.getText());
        AppFixture.onEdt(() -> actions.get(2).actionPerformed(new ActionEvent(title, 0, null)));
        assertNull(app.getCurrentProfile());
    }

    @Test
    public void loginKeepsTheSessionAndLogoutDropsIt() throws Exception {
        // Logging in with the current profile's name and id must set a session token on the first
        // account, and a reloaded store must see the same token.
        AppFixture.onEdt(() -> app.startLogin(app.getProfileName(), app.getProfileId()));
        assertTrue(app.isLoggedIn());
        assertNotNull(first.getSessionToken());
        AccountStore reloaded = new AccountStore(app.getPreferences().node("accounts"));
        reloaded.load();
        assertEquals(first.getSessionToken(), reloaded.getCurrent().getSessionToken());
        AppFixture.onEdt(() -> app.logout());
        assertTrue(!app.isLoggedIn());
    }
}
