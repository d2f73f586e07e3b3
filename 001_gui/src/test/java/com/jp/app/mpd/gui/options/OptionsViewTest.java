/*
 * Exercises the options view on the event thread. Each test starts from a logged-out shared
 * application with a new, activated OptionsView. It drives the main page, the topic pages, the
 * account editor and the account pane, then checks which page is current and what the application
 * and its account store hold. Most steps run through AppFixture.onEdt so Swing state is only
 * touched on the event thread; the system-options test posts its click instead and polls the open
 * windows. Tests that change shared preferences remove the key in a finally block, since the
 * application outlives each test.
 */
package com.jp.app.mpd.gui.options;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.AccountStore;
import com.jp.app.mpd.gui.AppFixture;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.MPDView;
import com.jp.app.mpd.gui.uikit.OptionsPaneView;

import dev.util.Credentials;

public class OptionsViewTest {
    /**
     * Shared across tests through AppFixture.app(), so accounts and preferences one test leaves
     * behind are seen by the next.
     */
    MPDApplication app;
    OptionsView view;

    @Before
    public void setUp() throws Exception {
        app = AppFixture.app();
        // Logout runs before the view is built, and both run on the event thread, so the view
        // starts from the logged-out state.
        AppFixture.onEdt(() -> {
            app.logout();
            view = new OptionsView();
            view.activate();
        });
    }

    /**
     * Builds the event a click on the pane's action button would fire, with that button as source
     * and an empty command.
     */
    static ActionEvent press(OptionViewTopicPane pane) {
        return new ActionEvent(pane.getActionButton(), ActionEvent.ACTION_PERFORMED, "");
    }

    @Test
    public void opensOnTheMainPage() {
        assertSame(view.fMainView, view.getCurrentView());
        assertTrue(view.getComponent().isAncestorOf(view.fMainView));
    }

    @Test
    public void eachTopicButtonOpensItsPage() throws Exception {
        OptionsView_Main main = view.fMainView;
        // Each row pairs a topic pane with the page its button must open; for instance, pressing
        // pnlAccount while logged out shows fLoginPage.
        Object[][] cases = { { main.pnlAccount, view.fLoginPage }, { main.pnlContacts, view.fContactsPage },
                { main.pnlAbout, view.fAboutView }, { main.pnlUpdates, view.fUpdatesPage } };
        for (Object[] c : cases) {
            AppFixture.onEdt(() -> {
                // Returning to the main page first makes every case start from the same place,
                // whatever the previous case left current.
                view.showMain();
                main.actionPerformed(press((OptionViewTopicPane)c[0]));
                assertSame(c[1], view.getCurrentView());
                ((OptionsView.Page)c[1]).btnBack.doClick();
                assertSame(main, view.getCurrentView());
            });
        }
    }

    @Test
    public void systemOptionsButtonOpensTheDialog() throws Exception {
        // Posted without waiting on it, so this thread stays free to look for the dialog while the
        // click is handled.
        SwingUtilities.invokeLater(() -> view.fMainView.actionPerformed(press(view.fMainView.pnlSystemOptions)));
        JDialog dialog = null;
        // Polls up to 100 times at 50 ms, about five seconds, for a showing JDialog whose content
        // pane is an OptionsPaneView.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane() instanceof OptionsPaneView)
                    dialog = (JDialog)w;
        }
        assertNotNull(dialog);
        // Copied into an effectively final local so the lambda below can capture it.
        JDialog shown = dialog;
        AppFixture.onEdt(() -> shown.dispose());
    }

    @Test
    public void updatesPaneIsRedWhenANewerVersionIsKnown() throws Exception {
        OptionViewTopicPane updates = view.fMainView.pnlUpdates;
        try {
            // A known version of "99.0" must turn the updates description red and "0.1" must not;
            // update() runs after each put so the pane reads the new preference.
            app.getPreferences().put("knownVersion", "99.0");
            AppFixture.onEdt(() -> view.update());
            assertEquals(Color.RED, updates.lblDescription.getForeground());
            app.getPreferences().put("knownVersion", "0.1");
            AppFixture.onEdt(() -> view.update());
            assertNotEquals(Color.RED, updates.lblDescription.getForeground());
        } finally {
            app.getPreferences().remove("knownVersion");
        }
    }

    @Test
    public void accountEditorAddsAndSavesTheAccount() throws Exception {
        AppFixture.onEdt(() -> {
            view.showAccountEditor(true);
            OptionsView.AccountEditor editor = view.fAccountEditor;
            Credentials c = new Credentials();
            c.setName("Home");
            c.setUserName("me");
            c.setDomain("localhost");
            c.setPassword("secret");
            editor.pnlCredentials.setCredentials(c);
            editor.pnlCredentials.showCredentials();
            // Padded with blanks to check that the editor trims the number to "555 0100" before
            // storing it.
            editor.txtPhoneNumber.setText(" 555 0100 ");
            editor.btnOk.doClick();
            assertSame(view.fMainView, view.getCurrentView());
        });
        // Read after onEdt returns, on the test thread, once the editor's OK handling has
        // finished.
        Account current = app.getCurrentProfile();
        assertEquals("Home", current.getName());
        assertEquals("555 0100", current.getPhoneNumber());
        assertTrue(app.getProfileStore().getProfiles().contains(current));
        // A second store loaded from the "accounts" preferences node proves that OK saved the
        // account, not only made it current.
        AccountStore saved = new AccountStore(app.getPreferences().node("accounts"));
        saved.load();
        assertEquals("Home", saved.getCurrent().getName());
        assertEquals("me", saved.getCurrent().getCredentials().getUserName());
    }

    /** Removes the current account among the accounts and returns the account made current. */
    Account removeCurrent(List<Account> accounts, int current) throws Exception {
        AppFixture.onEdt(() -> {
            app.getProfileStore().getProfiles().clear();
            app.getProfileStore().getProfiles().addAll(accounts);
            app.setCurrentProfile(accounts.get(current));
            view.fMainView.removeCurrentAccount();
        });
        assertFalse(app.getProfileStore().getProfiles().contains(accounts.get(current)));
        return app.getCurrentProfile();
    }

    @Test
    public void removeCurrentAccountSelectsTheNeighbour() throws Exception {
        Account a = new Account("a", null), b = new Account("b", null), c = new Account("c", null);
        // With a, b, c: removing a selects b, removing b selects the next one c, removing the last
        // one c selects the previous b; removing a lone account leaves no current account and an
        // empty store.
        assertSame(b, removeCurrent(Arrays.asList(a, b, c), 0));
        assertSame(c, removeCurrent(Arrays.asList(a, b, c), 1));
        assertSame(b, removeCurrent(Arrays.asList(a, b, c), 2));
        assertNull(removeCurrent(Arrays.asList(a), 0));
        assertEquals(0, app.getProfileStore().getProfiles().size());
    }

    @Test
    public void selectingAnAccountEditsSignsInOrKeepsItsSession() throws Exception {
        Credentials c = new Credentials();
        c.setUserName("me");
        c.setPassword("secret");
        // Three cases: no credentials, stored credentials without a session, and an existing
        // session token.
        Account plain = new Account("plain", null), withLogin = new Account("login", c), signedIn = new Account("in", null);
        signedIn.setSessionToken("token");
        OptionsView_Main.AccountPane pane = view.fMainView.pnlAccount;
        AppFixture.onEdt(() -> {
            // The add-account item opens the editor; a plain account becomes current and also
            // opens the editor; stored credentials get a session token on selection; an existing
            // token is kept, the account becomes current and the main page stays shown.
            pane.selectAccount(OptionsView_Main.addAccountItem);
            assertSame(view.fAccountEditor, view.getCurrentView());
            view.showMain();
            pane.selectAccount(plain);
            assertSame(plain, app.getCurrentProfile());
            assertSame(view.fAccountEditor, view.getCurrentView());
            view.showMain();
            pane.selectAccount(withLogin);
            assertNotNull(withLogin.getSessionToken());
            pane.selectAccount(signedIn);
            assertEquals("token", signedIn.getSessionToken());
            assertSame(signedIn, app.getCurrentProfile());
            assertSame(view.fMainView, view.getCurrentView());
        });
    }
}
