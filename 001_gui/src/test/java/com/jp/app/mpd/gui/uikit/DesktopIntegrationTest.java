/*
 * Checks the running application's DesktopIntegration: which tray-notification providers it
 * offers, how the chosen provider is read from and written to preferences, how the tray accounts
 * menu follows the account store, and the guide task. The fresh helper builds extra integrations
 * for the same application and detaches them from the store, so only the application's own
 * integration reacts to account changes. Preference keys the tests set are removed in finally
 * blocks, and the application's own notifier is reinstalled afterwards.
 */
package com.jp.app.mpd.gui.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import org.jdesktop.application.Task;
import org.junit.Test;

import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.AccountStore;
import com.jp.app.mpd.gui.AppFixture;
import com.jp.app.mpd.gui.MPDApplication;

import dev.kit.hud.TrayNotifier;

public class DesktopIntegrationTest {
    /**
     * Preference key holding the ID of the chosen tray-notification provider.
     */
    static final String KEY = DesktopIntegration.PROP_TRAY_NOTIFICATIONS_PROVIDER;

    /** A second integration of the running application, not listening to its accounts. */
    static DesktopIntegration fresh(MPDApplication app) {
        DesktopIntegration di = new DesktopIntegration(app);
        // Removed as a store listener so that account changes made by tests update only the
        // application's own menu.
        app.getProfileStore().removePropertyChangeListener(di);
        return di;
    }

    @Test
    public void startedApplicationHasItsIntegrationAndProviders() throws Exception {
        MPDApplication app = AppFixture.app();
        DesktopIntegration di = app.getDesktopIntegration();
        assertTrue(di.pmnuAccounts != null);
        List<Class<?>> kinds = new ArrayList<Class<?>>();
        for (Platform p : DesktopIntegration.getTrayNotificationsProviders())
            kinds.add(p.getClass());
        // Order matters: the tray platform comes first and the fallback second, and later tests
        // take index 1 as the fallback.
        assertEquals(Arrays.asList(TrayPlatform.class, FallbackTrayProvider.class), kinds);
        assertFalse(di.isShortcutsSupported());
    }

    @Test
    public void trayProviderIsTheStoredOneElseTheFirst() throws Exception {
        MPDApplication app = AppFixture.app();
        Preferences prefs = app.getPreferences();
        try {
            // The stored ID "window" selects the fallback; an unknown ID or no stored ID falls
            // back to the first provider in the list.
            prefs.put(KEY, "window");
            assertTrue(fresh(app).getTrayNotificationsProvider() instanceof FallbackTrayProvider);
            prefs.put(KEY, "unknown");
            assertTrue(fresh(app).getTrayNotificationsProvider() instanceof TrayPlatform);
            prefs.remove(KEY);
            assertTrue(fresh(app).getTrayNotificationsProvider() instanceof TrayPlatform);
        } finally {
            prefs.remove(KEY);
        }
    }

    @Test
    public void chosenTrayProviderIsKeptAndItsNotifierShowsAWindow() throws Exception {
        MPDApplication app = AppFixture.app();
        Platform fallback = DesktopIntegration.getTrayNotificationsProviders().get(1);
        try {
            // Choosing the fallback stores its ID "window" and installs its window notifier as the
            // current TrayNotifier.
            fresh(app).setTrayNotificationsProvider(fallback);
            assertEquals("window", app.getPreferences().get(KEY, null));
            FallbackTrayProvider.WindowNotifier notifier = (FallbackTrayProvider.WindowNotifier) TrayNotifier.getCurrent();
            notifier.notify("Sent", "to the phone");
            // An empty event-thread call waits until the event thread has handled what notify
            // queued, so the window is showing before the check.
            AppFixture.onEdt(() -> { });
            assertTrue(notifier.fWindow.isShowing());
            // Disposing the notifier drops its window and uninstalls it as the current notifier.
            AppFixture.onEdt(notifier::dispose);
            assertNull(notifier.fWindow);
            assertNull(TrayNotifier.getCurrent());
        } finally {
            app.getPreferences().remove(KEY);
            if (TrayNotifier.getCurrent() != null)
                TrayNotifier.getCurrent().dispose();
            // Reinstalls the notifier of the application's own provider so later tests get tray
            // notifications as before.
            TrayNotifier.install(app.getDesktopIntegration().getTrayNotificationsProvider().getTrayNotifications());
        }
    }

    @Test
    public void accountsMenuFollowsTheStoreAndSelects() throws Exception {
        MPDApplication app = AppFixture.app();
        AccountStore store = app.getProfileStore();
        AccountsMenu menu = app.getDesktopIntegration().pmnuAccounts;
        Account ann = new Account("Ann", null);
        Account bob = new Account("Bob", null);
        // Store changes run on the event thread; the menu is rebuilt from the store with one
        // checkbox item per account, in store order.
        AppFixture.onEdt(() -> {
            store.getProfiles().clear();
            store.add(ann);
            store.add(bob);
            store.setCurrent(ann);
        });
        assertEquals(2, menu.getItemCount());
        CheckboxMenuItem bobItem = (CheckboxMenuItem) menu.getItem(1);
        assertEquals("Bob", bobItem.getLabel());
        assertChecked(menu, true, false);
        AppFixture.onEdt(() -> {
            // Calls the item listeners directly to act as the user checking Bob, since an AWT
            // setState call fires no item event.
            for (ItemListener l : bobItem.getItemListeners())
                l.itemStateChanged(new ItemEvent(bobItem, ItemEvent.ITEM_STATE_CHANGED, bobItem, ItemEvent.SELECTED));
        });
        assertSame(bob, app.getCurrentProfile());
        assertChecked(menu, false, true);
        AppFixture.onEdt(() -> {
            // Renaming alone is not checked; making the account current again must also refresh
            // its menu label.
            bob.setName("Rob");
            app.setCurrentProfile(bob);
        });
        assertEquals("Rob", menu.getItem(1).getLabel());
        assertChecked(menu, false, true);
        // With no current account, no item stays checked.
        AppFixture.onEdt(() -> store.setCurrent(null));
        assertChecked(menu, false, false);
    }

    private static void assertChecked(AccountsMenu menu, boolean first, boolean second) {
        assertEquals(first, ((CheckboxMenuItem) menu.getItem(0)).getState());
        assertEquals(second, ((CheckboxMenuItem) menu.getItem(1)).getState());
    }

    @Test
    public void linkWithABlankResourceOpensNothing() throws Exception {
        // Runs the task on the test thread; a blank guide resource makes it finish with a null
        // result.
        Task<?, ?> task = AppFixture.app().getDesktopIntegration().guide();
        task.run();
        assertNull(task.get());
    }
}
