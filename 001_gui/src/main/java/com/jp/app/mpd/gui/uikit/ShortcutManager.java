/*
 * Builds the list of shortcut actions and manages global hotkeys through a KeyBinder. The
 * constructor builds every action once and indexes them by name. start adds this object as a
 * listener on the application, creates a binder on Windows with major version 6 or higher or on
 * macOS unless certain launch arguments are present, and registers the custom stroke stored in
 * settings. setCurrentAction swaps which action's strokes are bound, and a change of the watched
 * property re-registers the custom stroke. stop undoes these steps.
 */
package com.jp.app.mpd.gui.uikit;

import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.PasteMode;
import dev.kit.hud.HudSupport;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.jdesktop.application.ApplicationPlatform.Type;

public class ShortcutManager implements PropertyChangeListener {
    /**
     * The platform type is read from the application on every call rather than cached.
     */
    public boolean isWindows() {
        Type type = MPDApplication.getApp().getApplicationPlatform().getType();
        return type == Type.WINDOWS;
    }

    public boolean isMacOs() {
        Type type = MPDApplication.getApp().getApplicationPlatform().getType();
        return type == Type.MACOSX;
    }

    public ShortcutManager(DesktopIntegration integration) {
        this.integration = integration;
        buildActions();
    }

    protected void buildActions() {
        // A missing UI string is replaced by empty text, so the label concatenations below never
        // contain "null".
        String sFnKey = UIManager.getString(strings[13]);
        if (sFnKey == null)
            sFnKey = "";

        // The text for the platform's menu shortcut modifier becomes part of each label, showing
        // the user which keys trigger the action.
        final String sMenuKey =
                KeyEvent.getKeyModifiersText(
                        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());

        final String sCtrlKey = KeyEvent.getKeyModifiersText(KeyEvent.CTRL_MASK);
        final String sShiftKey = KeyEvent.getKeyModifiersText(KeyEvent.SHIFT_MASK);

        final List<ShortcutAction> actions = new ArrayList<ShortcutAction>();

        ShortcutItem action;

        // The Menu+C copy action is always added, and it is always first in the array.
        action =
                new ShortcutItem(this, strings[12], sMenuKey + sFnKey + strings[7],
                        copyStroke);
        actions.add(action);

        // Windows gets an extra Ctrl+Insert entry and macOS gets a different extra entry, so there
        // are five actions on those platforms and four on any other.
        if (isWindows()) {
            action =
                    new ShortcutItem(this, strings[11], sMenuKey + sFnKey + strings[9],
                            secondaryStroke /* Ctrl+Insert */);
            actions.add(action);
        }

        action =
                new ShortcutItem(this, strings[6],
                        sCtrlKey + strings[8],
                        firstStroke);
        actions.add(action);

        if (isMacOs()) {
            action =
                    new ShortcutItem(
                            this,
                            strings[5],
                            sMenuKey + sFnKey + sShiftKey + "" + sShiftKey,
                            fifthStroke);
            actions.add(action);
        }

        action =
                new ShortcutItem(
                        this,
                        strings[10],
                        sCtrlKey + sFnKey
                                + sShiftKey + "" + sShiftKey,
                        fourthStroke);
        actions.add(action);

        action =
                new ShortcutItem(this, strings[4], sShiftKey + strings[8],
                        thirdStroke);
        actions.add(action);

        // The array keeps the order in which actions were added, and getActions returns this same
        // array.
        this.actions = actions.toArray(new ShortcutAction[actions.size()]);

        // The map is keyed by getName. If two actions share a name, the later one wins in the map,
        // but both stay in the array.
        actionsByName = new HashMap<String, ShortcutAction>();
        for (ShortcutAction shortcut : this.actions)
            actionsByName.put(shortcut.getName(), shortcut);
    }

    protected KeyStroke loadSettingStroke() {
        String property = MPDApplication.getApp().getShortcutKey();
        // This gives null when no shortcut is stored, and KeyStroke.getKeyStroke also gives null
        // for a string it cannot parse, so in both cases nothing gets registered.
        return property != null ? KeyStroke.getKeyStroke(property) : null;
    }

    private void registerCustomKey() {
        // Nothing happens without a binder, that is, before start or when start created none.
        if (hotkeys != null) {
            // The stroke is remembered so unregisterCustomKey removes exactly what was registered.
            registeredStroke = loadSettingStroke();
            if (registeredStroke != null) {
                hotkeys.register(registeredStroke, new ShortcutCallback(this));
            }
        }
    }

    private void unregisterCustomKey() {
        // Clearing registeredStroke makes a second call do nothing.
        if (hotkeys != null && registeredStroke != null) {
            hotkeys.unregister(registeredStroke);
            registeredStroke = null;
        }
    }

    public boolean isAvailable() {
        return hotkeys != null;
    }

    public void start() {
        MPDApplication app = MPDApplication.getApp();
        Set<String> params = new HashSet<String>(Arrays.asList(app.getArgs()));
        // The listener is added before the early return, so stop must still be called to remove it
        // even when no hotkeys were set up.
        app.addPropertyChangeListener(this);
        // Either launch argument leaves hotkeys null, so isAvailable is false and later register
        // calls are skipped.
        if (params.contains(strings[0]) || params.contains(strings[2]))
            return;

        // Any Throwable from creating the binder is caught and printed, and hotkeys keeps its
        // previous value.
        try {
            switch (app.getApplicationPlatform().getType()) {
            case WINDOWS:
                // On Windows a binder is created only when HudSupport reports a major version of 6
                // or more. Other platform types get no binder.
                if (HudSupport.getMajorVersion() >= 6)
                    hotkeys = new KeyBinder();
                break;
            case MACOSX:
                hotkeys = new KeyBinder();
                break;
            default:
                break;
            }
        } catch (Throwable errorThrowable) {
            System.err.println(strings[1]);
            errorThrowable.printStackTrace();
        }

        // now we can register something if we got a service
        registerCustomKey();
    }

    public void stop() {
        // Clearing the current action first releases its strokes while the binder still exists.
        setCurrentAction(null);

        // unregister hotkey service
        unregisterCustomKey();

        if (hotkeys != null)
            hotkeys.dispose();
        // Resetting to null makes isAvailable false and lets a later start create a fresh binder.
        hotkeys = null;

        MPDApplication.getApp().removePropertyChangeListener(this);
    }

    public ShortcutAction[] getActions() {
        return actions;
    }

    protected void openShortcutsSettings() {
        integration.open(PasteMode.SHORTCUT);
    }

    protected void showLater() {
        // One-shot Swing timer: after 1000 ms a ShortcutDelayTask for this manager runs once on
        // the event thread.
        Timer timer = new Timer(1000, new ShortcutDelayTask(this));
        timer.setRepeats(false);
        timer.start();
    }

    public ShortcutAction getCurrentAction() {
        return currentAction;
    }

    public void setActionByName(String name) {
        // An unknown name gives null from the map, which clears the current action.
        setCurrentAction(actionsByName.get(name));
    }

    public void setCurrentAction(ShortcutAction a) {
        // Passing the same action again does nothing, so no stroke is registered twice.
        if (currentAction != a)
        {
            // The old action's strokes are released before the new ones are bound. Without a
            // binder, the action is still recorded but nothing is bound.
            if (currentAction != null && hotkeys != null) {
                final KeyStroke[] keyStrokes = currentAction.getKeyStrokes();
                for (KeyStroke ks : keyStrokes)
                    hotkeys.unregister(ks);
            }

            currentAction = a;

            if (currentAction != null && hotkeys != null) {
                // Each stroke is paired with the listener at the same index, so an action must
                // supply at least as many listeners as strokes. For example, strokes [A, B] with
                // listeners [L0, L1] bind A to L0 and B to L1.
                int i = 0;
                final KeyStroke[] keyStrokes = currentAction.getKeyStrokes();
                for (KeyStroke ks : keyStrokes)
                    hotkeys.register(ks, currentAction.getListeners()[i++]);
            }            
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only events whose source is the application count. Re-registering reads the new stored
        // shortcut through loadSettingStroke.
        if (evt.getSource() instanceof MPDApplication) {
            if (evt.getPropertyName().equals(strings[3])) {
                unregisterCustomKey();
                registerCustomKey();
            }
        }
    }

    protected ShortcutAction[] actions;
    protected Map<String, ShortcutAction> actionsByName;
    /**
     * Null until start creates a binder and again after stop, and every use checks for that.
     */
    protected KeyBinder hotkeys;
    protected DesktopIntegration integration;
    protected ShortcutAction currentAction;
    /**
     * The stroke currently registered from settings, or null.
     */
    protected KeyStroke registeredStroke;

    // Menu+C
    static final KeyStroke copyStroke =
            KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
                    .getMenuShortcutKeyMask(), true);

    // Ctrl+Insert
    static final KeyStroke secondaryStroke =
            KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK, true);

    static final KeyStroke firstStroke = KeyStroke.getKeyStroke("");

    static final KeyStroke thirdStroke = KeyStroke.getKeyStroke("");

    static final KeyStroke fourthStroke = KeyStroke.getKeyStroke("");

    static final KeyStroke fifthStroke = KeyStroke.getKeyStroke("");

    @SuppressWarnings("unused")
    private static final String[] strings = new String[] { "", "", "", "",
            "", "", "", "", "",
            "", "", "", "",
            "" };

}
