/*
 * Drives ShortcutManager with its settings-opening step replaced by a counter, its key binder
 * swapped for a new KeyBinder, and key presses fed in through KeyHook.deliver. The tests check
 * which strokes the binder holds, that a press opens the settings exactly once after a delay, and
 * that changing the application's shortcut key moves the registration from the old stroke to the
 * new one.
 */
package com.jp.app.mpd.gui.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.KeyStroke;

import org.junit.Test;

import com.jp.app.mpd.gui.AppFixture;
import com.jp.app.mpd.gui.MPDApplication;

import os.keys.KeyHook;

public class ShortcutManagerTest {
    /**
     * Incremented by the opening callback and read by the polling test thread.
     */
    volatile int opened;

    ShortcutManager manager() throws Exception {
        return new ShortcutManager(AppFixture.app().getDesktopIntegration()) {
            @Override
            protected void openShortcutsSettings() {
                opened++;
            }
        };
    }

    static void press(KeyStroke stroke) {
        KeyHook.deliver(stroke.getKeyCode(), stroke.getModifiers(), stroke.isOnKeyRelease());
    }

    /**
     * Up to 100 rounds of flushing the event thread and sleeping 50 ms, stopping early once the
     * count is reached; the exact match then also fails on an extra open.
     */
    void waitOpened(int count) throws Exception {
        for (int i = 0; i < 100 && opened < count; i++) {
            AppFixture.onEdt(() -> { });
            Thread.sleep(50);
        }
        assertEquals(count, opened);
    }

    @Test
    public void currentActionRegistersItsStrokeAndItsHotKeyOpensAfterTheDelay() throws Exception {
        ShortcutManager manager = manager();
        // Swapped in before any action is set, so registrations land in a binder the test can
        // inspect.
        KeyBinder binder = manager.hotkeys = new KeyBinder();
        ShortcutAction copy = manager.getActions()[0];
        KeyStroke stroke = copy.getKeyStrokes()[0];
        manager.setCurrentAction(copy);
        assertTrue(binder.fListeners.containsKey(stroke));
        press(stroke);
        waitOpened(1);

        manager.setCurrentAction(manager.getActions()[1]); // a blank key: nothing to register
        assertTrue(binder.fListeners.isEmpty());
        press(stroke);
        // Waits past the opening delay so that an open from the stray press would already have
        // happened; the count must still be 1.
        Thread.sleep(1300);
        waitOpened(1);
        binder.dispose();
    }

    @Test
    public void customKeyIsRegisteredAgainWhenTheSettingChanges() throws Exception {
        MPDApplication app = AppFixture.app();
        ShortcutManager manager = manager();
        KeyBinder binder = manager.hotkeys = new KeyBinder();
        KeyStroke first = KeyStroke.getKeyStroke("ctrl shift K");
        KeyStroke second = KeyStroke.getKeyStroke("ctrl shift L");
        manager.start();
        try {
            AppFixture.onEdt(() -> app.setShortcutKey("ctrl shift K"));
            assertTrue(binder.fListeners.get(first) instanceof ShortcutCallback);
            AppFixture.onEdt(() -> app.setShortcutKey("ctrl shift L"));
            assertFalse(binder.fListeners.containsKey(first));
            assertTrue(binder.fListeners.containsKey(second));
            // The old stroke must no longer open anything, so only the second press counts.
            press(first);
            press(second);
            waitOpened(1);
        } finally {
            // Clears the key before stopping; once stopped, the binder must hold no listeners.
            AppFixture.onEdt(() -> app.setShortcutKey(null));
            manager.stop();
        }
        assertTrue(binder.fListeners.isEmpty());
    }

    @Test
    public void desktopActionTaskRunsTheTaskOnceReady() throws Exception {
        AppFixture.app();
        final boolean[] ran = new boolean[1];
        // The second empty event-thread call lets work the task queued run before the flag is
        // checked.
        AppFixture.onEdt(new DesktopActionTask(new ShortcutOwner(() -> ran[0] = true)));
        AppFixture.onEdt(() -> { });
        assertTrue(ran[0]);
    }
}
