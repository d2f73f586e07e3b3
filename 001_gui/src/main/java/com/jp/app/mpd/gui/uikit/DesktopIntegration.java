/*
 * Connects the Swing application to the host desktop by building a tray icon with a popup menu,
 * plus a dock menu on macOS, and exposing annotated action methods that the framework's ActionMap
 * binds to those menu items by name. The icon image, tooltip, bold default item and version badge
 * are kept in step with application state through update() and through property events from the
 * profile store. init() must run first, because update() and propertyChange use the tray icon and
 * account menus it creates, and initTrayNotifications fills the static provider list that
 * getTrayNotificationsProvider reads. It also shows, hides or iconifies the main frame, drives the
 * macOS dock icon through a script engine, and converts URLs to and from an open-command string
 * made of a delimited argument block and a payload. Labels, keys and resource names come from a
 * static string table filled when the class loads.
 */
package com.jp.app.mpd.gui.uikit;

import com.jp.app.mpd.VersionInfo;
import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.MainView;
import com.jp.app.mpd.gui.PasteMode;
import com.jp.app.mpd.gui.UrlTask;

import dev.kit.hud.HudSupport;
import dev.kit.hud.TrayNotifier;
import dev.util.BrowserLauncher;
import dev.util.StringUtils;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationAction;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.ApplicationPlatform;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.Task;
import org.jdesktop.application.Updatable;

/**
 * Common methods to integrate with the desktop: Tray icon popup menu, Mac dock menu, keyboard shortcuts, and Windows message display.
 */
public class DesktopIntegration implements ActionListener, Updatable, PropertyChangeListener{
    /**
     * The owning application, set once in the constructor. It supplies the platform type,
     * preferences, main frame and resource map used by nearly every method.
     */
    protected MPDApplication fApplication;
    /**
     * Created together with this instance, but it starts only when initShortcutManager is called.
     */
    protected ShortcutManager fShortcutManager = new ShortcutManager(this);
    /**
     * Created only in init on macOS and null everywhere else. Each use below is guarded by
     * isMacOSX().
     */
    protected MacDesktopIntegration fMacDesktopIntegration;
    /**
     * Created lazily by getInstall4JSupport and left null when the probe class is missing or
     * creation fails. Every caller checks it for null before use.
     */
    protected static Install4JSupport fInstall4JSupport;
    /**
     * Shared list of providers that reported themselves supported, kept in registration order. The
     * static initializer creates it empty and initTrayNotificationsProviders fills it.
     */
    static List<Platform> fTrayNotificationsProviders;
    /**
     * Preference key under which setTrayNotificationsProvider stores the chosen provider's ID.
     */
    public static final String PROP_TRAY_NOTIFICATIONS_PROVIDER;
    /**
     * Cached active provider, resolved on first access from preferences.
     */
    protected Platform fTrayNotificationsProvider;

    /**
     * Null until initTrayIcon succeeds and again after releaseTrayIcon. update() and
     * updateTrayIconToolTip do nothing while it is null.
     */
    protected TrayIcon fTrayIcon;
    /**
     * Maps each action added by addAction to its menu item, so that setDefaultAction can restyle
     * the item. init builds the dock menu before the tray menu, so for an action in both menus the
     * tray item overwrites the dock item here.
     */
    protected Map<Action, MenuItem> fMenuItemMap = new HashMap<Action, MenuItem>();
    /**
     * Tooltip pattern with two arguments: the profile text or its fallback, and a suffix that is
     * empty while logged in.
     */
    protected MessageFormat fTrayTooltipFormat;
    /**
     * Accounts submenu for the tray menu, created in init before any menu is built.
     */
    protected AccountsMenu pmnuAccounts;
    /**
     * Accounts submenu for the dock menu, created only on macOS. It is null elsewhere, so
     * propertyChange checks it before use.
     */
    protected AccountsMenu pmnuDockAccounts;
    /**
     * Action run when the tray icon itself is activated. Its menu item is shown in bold.
     */
    protected Action fDefaultAction;
    /**
     * The three action names that also head both popup menus, in the same order.
     */
    public static final String[] TRAY_ACTION_NAMES;
    /**
     * Cleared after the first hide, so the minimize balloon appears at most once per instance.
     */
    protected boolean fShowTrayMessageOnMinimize = true;
    /**
     * Format with a single argument, the known newer version, filled in by
     * displayUpdateAvailableMessage.
     */
    final MessageFormat FMT_UPDATE_AVAILABLE = new MessageFormat(strings[21]);
    /**
     * Created lazily and left null when AppleScript is disabled or no engine of that name is
     * registered.
     */
    protected ScriptEngine fAppleScriptEngine;
    /**
     * Classpath resource names of the scripts that appleScriptEngineEval reads and runs.
     */
    protected static final String APPLE_SCRIPT_SHOW_DOCK_ICON;
    protected static final String APPLE_SCRIPT_HIDE_DOCK_ICON;
    protected static final String APPLE_SCRIPT_IS_DOC_ICON_VISIBLE;
    public static final String PROP_DOCK_ICON_VISIBLE;
    /**
     * Null means not yet computed. isMacOSXLookAndFeel fills it once and never recomputes it.
     */
    protected Boolean fMacOSXLookAndFeel;
    /**
     * Null means the image has never been set, which forces the first setTrayIconActive call to
     * apply.
     */
    protected Boolean fTrayIconActive;
    /**
     * Null means the tooltip has never been set, which forces the first setTrayIconTooltipActive
     * call to apply.
     */
    protected Boolean fTrayIconTooltipActive;
    /**
     * Last reported update state. The dock badge changes only when this value flips.
     */
    protected boolean fHasNewVersion = false;
    /**
     * Shared account icons, loaded once by loadAccountIcons.
     */
    protected static ImageIcon icoAccount;
    protected static ImageIcon icoAccountAdd;
    protected static ImageIcon icoAccountLoggedIn;
    /**
     * Text placed between the modifier text and the key text in formatKeyStroke. The static
     * initializer reads it from UIManager and substitutes a literal when the key is absent.
     */
    static String ACCELERATOR_DELIMITER;
    /**
     * Opens the argument block of an open-command string. parseOpenArguments and parseOpenData
     * accept input only when it starts with this.
     */
    static final String DELIMITER_ARG_START;
    /**
     * Closes the argument block. parseOpenData returns what follows its first occurrence.
     */
    static final String DELIMITER_ARG_END;
    /**
     * Separates key/value pairs inside the argument block, both when toOpenProtocol writes them
     * and when parseOpenArguments splits them.
     */
    static final String DELIMITER_ARG_VALUE = "";
    /**
     * Separates a key from its value within one pair.
     */
    static final String DELIMITER_ARG = "";
    /**
     * Argument keys for open-command strings. ARG_ACCOUNT is filled from the URL host, and
     * ARG_DATA is pulled out of the block and written as the payload.
     */
    public static final String ARG_COMMAND;
    public static final String ARG_TARGET;
    public static final String ARG_AUTO_SEND;
    public static final String ARG_ACCOUNT;
    public static final String ARG_DATA;
    /**
     * Table filled by the static initializer. Indexes are fixed, so changing an entry changes
     * every label, action name, key or resource that uses that index.
     */
    private static final String[] strings;


    /**
     * Creates an instance of <code>DesktopIntegration</code>.
     *
     * @param application The <code>MPDApplication</code>.
     */
    public DesktopIntegration(MPDApplication application){
        fApplication = application;
        // Registered here so that account changes reach propertyChange for the life of this
        // object.
        fApplication.getProfileStore().addPropertyChangeListener(this);
    }


    /** Initializes desktop integration objects. */
    public void init(){
        // Install4J support is initialized before the background thread is started.
        if (getInstall4JSupport() != null)
            getInstall4JSupport().initialize();

        new InitThread(this).start();

        // The accounts menu must exist before createPopupMenu runs, because the menu adds it as a
        // child.
        pmnuAccounts = new AccountsMenu(this, strings[46]);
        if (isMacOSX()){
            pmnuDockAccounts = new AccountsMenu(this, strings[46]);
            // The dock menu is built with isDockMenu true, so it contains only the top actions and
            // the dock accounts menu.
            fMacDesktopIntegration = new MacDesktopIntegration(this);
            fMacDesktopIntegration.setDockMenu(createPopupMenu(true));
        }
        // The tray icon comes last. It fails quietly and stays null when the tray is unavailable.
        initTrayIcon();
    }


    /**
     * Initializes the <code>ShortcutManager</code>.
     * @see ShortcutManager
     */
    public void initShortcutManager(){
        fShortcutManager.start();
    }


    /**
     * The <tt>Install4JSupport</tt> object for the current application.
     * @return &nbsp;
     */
    public static Install4JSupport getInstall4JSupport(){
        // The class probe is retried on every call while the field is still null, so a failed
        // lookup costs a Class.forName each time.
        if (fInstall4JSupport == null){
            try{
                // Class.forName throws if the named class is absent, which skips creation and
                // keeps support null.
                Class.forName(strings[50]);
                fInstall4JSupport = Install4JSupport.create();
            }
            catch (Exception e){
                // support stays unavailable
            }
        }
        return fInstall4JSupport;
    }


    /** @return <code>true</code> if keyboard shortcuts are supported. */
    public boolean isShortcutsSupported(){ return fShortcutManager.isAvailable(); }
    public static List<Platform> getTrayNotificationsProviders(){ return fTrayNotificationsProviders; }


    /**
     * Unsupported providers are dropped, so list position reflects both preference order and
     * availability.
     */
    static void addTrayNotificationsProvider(Platform platform){
        if (platform.isSupported())
            fTrayNotificationsProviders.add(platform);
    }


    /**
     * Registers providers in preference order, macOS first, then tray, then fallback. Call this
     * once, because each call appends them again.
     */
    static void initTrayNotificationsProviders(){
        addTrayNotificationsProvider(new MacTrayNotifications.Provider());
        addTrayNotificationsProvider(new TrayPlatform());
        addTrayNotificationsProvider(new FallbackTrayProvider());
    }


    /** the active <tt>Platform.TrayNotifications</tt> provider. */
    public Platform getTrayNotificationsProvider(){
        if (fTrayNotificationsProvider == null){
            // The stored ID is matched by equals against each provider's getID(). An absent
            // preference or an unmatched ID falls through to the default.
            final String id = fApplication.getPreferences().get(PROP_TRAY_NOTIFICATIONS_PROVIDER, null);
            if (id != null){
                for (Platform p : fTrayNotificationsProviders){
                    if (p.getID().equals(id)){
                        fTrayNotificationsProvider = p;
                        break;
                    }
                }
            }
        }
        // The default is the first supported provider. For example, with no stored ID on a Mac
        // where the macOS provider is supported, it is chosen. The result is cached for later
        // calls.
        if (fTrayNotificationsProvider == null)
            fTrayNotificationsProvider = fTrayNotificationsProviders.get(0);
        return fTrayNotificationsProvider;
    }


    /** the active <tt>Platform.TrayNotifications</tt> provider. */
    public void setTrayNotificationsProvider(Platform trayNotifications){
        // Compared by identity. Re-selecting the current instance does not reinstall it or rewrite
        // the preference.
        if (fTrayNotificationsProvider != trayNotifications){
            fTrayNotificationsProvider = trayNotifications;
            // The old notifier is disposed before the new one is installed, so only one is active
            // at a time.
            if (TrayNotifier.getCurrent() != null) TrayNotifier.getCurrent().dispose();
            TrayNotifier.install(fTrayNotificationsProvider.getTrayNotifications());
            // Persists the choice so that getTrayNotificationsProvider picks it in a later
            // session.
            fApplication.getPreferences().put(PROP_TRAY_NOTIFICATIONS_PROVIDER, fTrayNotificationsProvider.getID());
        }
    }


    /** Initializes Tray Notifications. */
    public void initTrayNotifications(){
        // Providers must be registered before the active one is resolved, since resolution reads
        // the list.
        initTrayNotificationsProviders();
        TrayNotifier.install(getTrayNotificationsProvider().getTrayNotifications());
    }


    /** @return list of available shortcut actions. */
    public ShortcutAction[] getAvailableShortcuts(){
        return fShortcutManager.getActions();
    }


    /** @return the shortcut action for the <tt>ApplicationAction</tt>. */
    public ShortcutAction getShortcut(){
        return fShortcutManager.getCurrentAction();
    }


    /** @param action the action to set as the hot key shortcut. */
    public void setShortcut(ShortcutAction action){
        fShortcutManager.setCurrentAction(action);
    }


    /** @param name the name if the <tt>ShortcutAction</tt> to set. */
    public void setShortcut(String name){
        fShortcutManager.setActionByName(name);
    }


    /**
     * The <tt>AbstractAction</tt> with the given identifier.
     *
     * @param actionName the identifier for the action.
     * @return &nbsp;
     */
    public Action getAction(String actionName){
        // The framework builds this map from the @Action-annotated methods of this object, keyed
        // by action name. Names not found give null.
        ApplicationContext appCtx = Application.getInstance().getContext();
        ActionMap actionMap = appCtx.getActionMap(this);
        return actionMap.get(actionName);
    }


    /**
     * Adds a <code>MenuItem</code> for the action to the menu, named with the action's value.
     *
     * @param menu the menu to add the item to.
     * @param action the action performed by the item.
     * @return the added menu item.
     */
    protected MenuItem addAction(PopupMenu menu, Action action){
        // The item label is the action's value stored under a key taken from the string table.
        MenuItem menuItem = new MenuItem((String)action.getValue(strings[18]));
        // Recorded so that setDefaultAction can later find this item to set it bold or plain.
        fMenuItemMap.put(action, menuItem);
        menuItem.addActionListener(action);
        setupMenuItem(menuItem);
        menu.add(menuItem);
        return menuItem;
    }


    private void setupMenuItem(MenuItem menuItem){
        menuItem.setFont(UIManager.getFont(strings[20]));
    }


    /** The default action for this desktop (tray). */
    public Action getDefaultAction(){
        return fDefaultAction;
    }


    /** The default action for this desktop (tray). */
    public void setDefaultAction(Action action){
        // Both the old and the new default action must have been added through addAction, because
        // their items are looked up in fMenuItemMap. Switching from action A to action B sets A's
        // item plain and B's item bold.
        if (fDefaultAction != action){
            if (fDefaultAction != null){
                MenuItem item = fMenuItemMap.get(fDefaultAction);
                item.setFont(item.getFont().deriveFont(Font.PLAIN));
            }
            fDefaultAction = action;
            if (fDefaultAction != null){
                MenuItem item = fMenuItemMap.get(fDefaultAction);
                item.setFont(item.getFont().deriveFont(Font.BOLD));
            }
        }
    }


    /** Initialized the tray icon. */
    protected void initTrayIcon(){
        // A tray icon is created only when HudSupport reports a major version of at least 6 and
        // the SystemTray is supported. Otherwise fTrayIcon stays null.
        if (HudSupport.getMajorVersion() >= 6 && SystemTray.isSupported()){
            try{
                fTrayIcon = new TrayIcon(getTrayIcon(true).getImage(), null, createPopupMenu(false));
                // Activating the icon is routed to actionPerformed, which runs the default action.
                fTrayIcon.addActionListener(this);
                SystemTray.getSystemTray().add(fTrayIcon);
                // The tooltip pattern is read only after the icon is added. Any exception is
                // printed and not rethrown.
                fTrayTooltipFormat = new MessageFormat(fApplication.getContext().getResourceMap().getString(strings[26]));
            }
            catch (Exception e){ e.printStackTrace(); }
        }
    }


    /** Creates the tray or dock popup menu. */
    protected PopupMenu createPopupMenu(boolean isDockMenu){

        final PopupMenu menu = new PopupMenu();

        // action buttons
        addAction(menu, getAction(strings[6]));
        addAction(menu, getAction(strings[1]));
        addAction(menu, getAction(strings[11]));


        // accounts:
        menu.addSeparator();
        // The font is applied to the tray accounts menu on every build, including the dock build.
        setupMenuItem(pmnuAccounts);
        menu.add(isDockMenu ? pmnuDockAccounts : pmnuAccounts);
        addAction(menu, getAction(strings[0]));


        // Only the tray menu gets the submenu of eight secondary actions and the final trailing
        // action. The dock menu stops after the accounts section.
        if (!isDockMenu){
            // submenu:
            menu.addSeparator();
            PopupMenu pmnuSubmenu = new PopupMenu(strings[4]);
            addAction(pmnuSubmenu, getAction(strings[7]));
            pmnuSubmenu.addSeparator();
            addAction(pmnuSubmenu, getAction(strings[2]));
            addAction(pmnuSubmenu, getAction(strings[13]));
            addAction(pmnuSubmenu, getAction(strings[3]));
            pmnuSubmenu.addSeparator();
            addAction(pmnuSubmenu, getAction(strings[9]));
            pmnuSubmenu.addSeparator();
            addAction(pmnuSubmenu, getAction(strings[10]));
            addAction(pmnuSubmenu, getAction(strings[12]));
            addAction(pmnuSubmenu, getAction(strings[8]));
            menu.add(pmnuSubmenu);

            menu.addSeparator();
            addAction(menu, getAction(strings[5]));
        }
        return menu;
    }


    /** The image icon to pass to {@linkplain TrayIcon#setImage(Image) }. */
    protected ImageIcon getTrayIcon(boolean forAccount){
        // The resource key depends on the platform type: one key for macOS, one for Linux, and a
        // default for all others.
        String id = strings[27];
        if (fApplication.getApplicationPlatform().getType() == ApplicationPlatform.Type.MACOSX) id = strings[29];
        else if (fApplication.getApplicationPlatform().getType() == ApplicationPlatform.Type.LINUX) id = strings[28];
        return fApplication.getContext().getResourceMap().getImageIcon(id);
    }


    public void release(){
        // The notifier is disposed before the tray icon is removed.
        TrayNotifier.getCurrent().dispose();
        releaseTrayIcon();
    }


    /** Disposes the tray icon. */
    protected void releaseTrayIcon(){

        // Uses the same guard as initTrayIcon, so removal is attempted only where an icon could
        // have been added. Clearing the field makes update() a no-op afterward.
        if (HudSupport.getMajorVersion() >= 6 && SystemTray.isSupported()){
            if (fTrayIcon != null){
                SystemTray.getSystemTray().remove(fTrayIcon);
                fTrayIcon = null;
            }
        }

    }


    /** @return <code>true</code> if the app frame is visible. */
    public boolean isFrameVisible(){
        JFrame frame = fApplication.getMainFrame();
        // Below version 6 the frame is iconified rather than hidden, so visible here also requires
        // the NORMAL state.
        return (HudSupport.getMajorVersion() >= 6) ? frame.isVisible() :
                (frame.isVisible() && frame.getExtendedState() == JFrame.NORMAL);
    }


    /** @return <code>true</code> if a tray message should be shown when the frame is hidden. */
    public boolean isShowTrayMessageOnMinimize(){
        // True only while the one-time flag is set, minimize-to-tray is on, and the platform is
        // Windows.
        return fShowTrayMessageOnMinimize && fApplication.isMinimizeToTray()
                && fApplication.getApplicationPlatform().getType() == ApplicationPlatform.Type.WINDOWS;
    }


    /**
     * Shows or hides the app frame.
     *
     * @param visible &nbsp;
     */
    public void setFrameVisible(boolean visible){
        // Common show/hide first, then the macOS hook, which runs only when the frame is shown.
        defaultSetFrameVisible(visible);

        if (visible){
            if (isMacOSX())
                fMacDesktopIntegration.onFrameVisible(visible);
        }
    }


    protected void defaultSetFrameVisible(boolean visible){
        JFrame frame = fApplication.getMainFrame();

        // True hiding needs version 6 or later and the absence of a specific command-line
        // argument. Otherwise the frame is iconified and de-iconified instead.
        boolean restoreFrame = (HudSupport.getMajorVersion() >= 6) && !(MPDApplication.getApp().getArgSet().contains(strings[17]));

        if (restoreFrame){
            frame.setVisible(visible);
            // Shown on the first hide only, because the flag is cleared before the message is
            // displayed.
            if (!visible && isShowTrayMessageOnMinimize()){
                fShowTrayMessageOnMinimize = false;
                displayTrayMessage(strings[16]);
            }
        }
        else { // iconify instead of hiding
            if (visible)
                frame.setExtendedState(JFrame.NORMAL);
            else
                frame.setExtendedState(JFrame.ICONIFIED);
        }

        // When showing, the frame is de-iconified, raised and focused. The active view is then
        // reactivated, or the default view if none is active.
        if (visible){
            if (frame.getExtendedState() == JFrame.ICONIFIED)
                frame.setExtendedState(JFrame.NORMAL);
            frame.toFront();
            frame.requestFocus();
            MainView mainView = (MainView)fApplication.getMainView();
            if (mainView.getActiveView() != null) mainView.getActiveView().activate();
            else mainView.activateDefault();
        }
    }


    /**
     * Displays an info message on the tray icon. (<code>displayMessage</code> is only available for java 6+).
     *
     * @param message the text to display.
     */
    public void displayTrayMessage(String message){
        // Displays only on Windows with version 6 or later. On other platforms the message is
        // dropped silently.
        if (HudSupport.getMajorVersion() >= 6
        && fApplication.getApplicationPlatform().getType() == ApplicationPlatform.Type.WINDOWS)
            fTrayIcon.displayMessage(fApplication.getAppTitle(), message, TrayIcon.MessageType.INFO);
    }


    /** displays an update available message. */
    public void displayUpdateAvailableMessage(){
        // Windows uses the tray balloon. Every other platform, or an older version, uses the
        // application's status display instead.
        String message = FMT_UPDATE_AVAILABLE.format(new Object[]{fApplication.getKnownVersion()});
        if (HudSupport.getMajorVersion() >= 6
        && fApplication.getApplicationPlatform().getType() == ApplicationPlatform.Type.WINDOWS)
            displayTrayMessage(message);
        else
            MPDApplication.showStatus(null, message, true);
    }


    protected Object getAppleScriptEngine(){
        // The engine is looked up once by a name from the string table and reused afterward.
        if (fAppleScriptEngine == null && isAppleScriptEnabled())
            fAppleScriptEngine = new ScriptEngineManager().getEngineByName(strings[41]);
        return fAppleScriptEngine;
    }


    /**
     * Evaluates the <tt>ScriptEngine</tt> on the classpath resource. The script will be reinterpreted on each call.
     *
     * @param scriptName the resource script name.
     */
    protected Object appleScriptEngineEval(String scriptName) throws Exception{
        ScriptEngine engine = (ScriptEngine)getAppleScriptEngine();
        if (engine != null)
            try (InputStreamReader reader = new InputStreamReader(this.getClass().getResourceAsStream(scriptName))){
                return engine.eval(reader);
            }
        // Null means no engine was available, and callers treat that as nothing happening.
        return null;
    }


    /** @return  key to the current version property */
    protected String getDockIconVisibleProperty(){
        String version = new VersionInfo().getFullVersion();
        // The key combines a fixed prefix with the full version string, so each version keeps its
        // own stored value.
        return strings[45] + version;
    }


    /** @return <code>true</code> if the doc icon is visible. */
    public boolean isDockIconVisible(){
        // The default is true. The script is consulted only on macOS with the headless argument
        // present and AppleScript enabled.
        boolean visible = true;
        if (isMacOSX()
        && fApplication.hasHeadlessArg()
        && isAppleScriptEnabled())
        try{
            Object ret = appleScriptEngineEval(APPLE_SCRIPT_IS_DOC_ICON_VISIBLE);
            // The icon counts as visible when the script returns an empty string or, ignoring
            // case, a table value. A non-string result throws, is printed, and leaves the default
            // true.
            visible = ("".equals(ret)) || strings[32].equalsIgnoreCase((String)ret);
        }
        catch (Exception e){ e.printStackTrace(); }
        return visible;
    }


    /**
     * Shows or hides the Dock icon.
     *
     * @param visible <code>true</code> to show the dock; <code>false</code> to hide.
     */
    public void setDockIconVisible(boolean visible){
        // Does nothing when the requested state already matches, as reported by isDockIconVisible.
        if (isAppleScriptEnabled())
        if (visible != isDockIconVisible())
        try{
            if (visible)
                appleScriptEngineEval(APPLE_SCRIPT_SHOW_DOCK_ICON);
            else
                appleScriptEngineEval(APPLE_SCRIPT_HIDE_DOCK_ICON);
            // After the script runs, a relaunch task is queued on the event thread so that the
            // change takes effect. A failing script skips the relaunch.
            SwingUtilities.invokeLater(new MacRelaunchTask(this));
        }
        catch (Exception e){ e.printStackTrace(); }
    }


    /** @return <code>true</code> if the app should launch at Windows startup. */
    public boolean isLaunchAtWindowsStartup(){
        // False on any platform other than Windows. On Windows it is true unless Install4J support
        // exists and reports otherwise.
        boolean state = isWindows();
        if (state && getInstall4JSupport() != null)
            state = getInstall4JSupport().isLaunchAtStartup();
        return state;
    }


    /** @param launchAtWindowsStartup <code>true</code> to specify that the app should launch at startup. */
    public void setLaunchAtWindowsStartup(boolean launchAtWindowsStartup){
        if (isWindows() && getInstall4JSupport() != null)
            getInstall4JSupport().setLaunchAtStartup(launchAtWindowsStartup);
    }


    /** @return <code>true</code> if AppleScript is available for the version of the OS. */
    public boolean isAppleScriptEnabled(){
        // Requires version 6 or later and a specific argument absent from the application's
        // arguments. A new set is built from the arguments on each call.
        return HudSupport.getMajorVersion() >= 6
        && !new HashSet<String>(Arrays.asList(fApplication.getArgs())).contains(strings[44]);
    }


    public boolean isMacOSX(){
        return fApplication.getApplicationPlatform().getType().equals(ApplicationPlatform.Type.MACOSX);
    }


    public boolean isWindows(){
        return fApplication.getApplicationPlatform().getType().equals(ApplicationPlatform.Type.WINDOWS);
    }


    /**
     * Executes a system command to relaunch the app on Mac OS X,
     * then exits the current app.
     *
     * @see MacRelaunchTask
     */
    public void macRelaunch(){
        if (isMacOSX())
        try{
            // Runs an external command made of two table entries, waits one second, then exits
            // this instance. Any exception is printed and the application keeps running.
            Runtime.getRuntime().exec(new String[]{strings[31], strings[30]});
            Thread.sleep(1000);
            fApplication.exit();
        }
        catch(Exception e){ e.printStackTrace(); }
    }


    /** @return <code>true</code> if the OS X style of UIManager is applied. */
    public boolean isMacOSXLookAndFeel(){
        if (fMacOSXLookAndFeel == null){
            String lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
            // True when the look-and-feel class name equals a table entry or the platform is
            // macOS. It is computed once, so a later look-and-feel change is not seen.
            fMacOSXLookAndFeel = (lookAndFeel.equals(strings[19]) || isMacOSX())
                ? Boolean.TRUE : Boolean.FALSE;
        }
        return fMacOSXLookAndFeel;
    }


    /**
     * Opens with the given paste mode later on the event dispatch thread.
     *
     * @param transferMode the paste mode.
     */
    public void open(PasteMode transferMode){
       // Deferred to the event dispatch thread through OpenDocumentTask.
       SwingUtilities.invokeLater(new OpenDocumentTask(this, transferMode));
    }


    /** Shows the main app window. */
    @org.jdesktop.application.Action
    public void open(){
        // Each tray action is gated by checkTrayActionEnabled, which beeps and does nothing while
        // a window owned by the main frame is showing.
        if (checkTrayActionEnabled()){
            fApplication.showMainFrame();
        }
    }


    /** Handles a paste from the tray menu. */
    @org.jdesktop.application.Action
    public void paste(){
        if (checkTrayActionEnabled())
            fApplication.handleTransfer(PasteMode.TRAY_MENU, null);
    }


    /** Handles a paste and send. */
    @org.jdesktop.application.Action
    public void pasteAndSend(){
        if (checkTrayActionEnabled())
            fApplication.handleTransfer(PasteMode.RUN, null);
    }


    /** Exits the application. */
    @org.jdesktop.application.Action
    public void quit(){
        if (checkTrayActionEnabled()){
            fApplication.exit();
        }
    }


    /** Shows the about window. */
    @org.jdesktop.application.Action
    public void about(){
        if (checkTrayActionEnabled())
            fApplication.about();
    }


    /** Shows the options screen. */
    @org.jdesktop.application.Action
    public void settings(){
        if (checkTrayActionEnabled())
            fApplication.showOptions();
    }


    /** Goes to the getting started guide. */
    @org.jdesktop.application.Action
    public Task guide(){
        // Each link action returns a UrlTask built from a URL in the resource map. The framework
        // runs the returned Task, and these actions are not gated.
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[15]));
    }


    /** Goes to the web site. */
    @org.jdesktop.application.Action
    public Task visitSite(){
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[49]));
    }


    /** Opens the feedback link. */
    @org.jdesktop.application.Action
    public Task feedback(){
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[39]));
    }


    /** Opens the help link. */
    @org.jdesktop.application.Action
    public Task help(){
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[48]));
    }


    /** Opens the support link. */
    @org.jdesktop.application.Action
    public Task support(){
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[24]));
    }


    /** Opens the tell a friend link. */
    @org.jdesktop.application.Action
    public Task tellFriend(){
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[25]));
    }


    /** Opens the gift app link. */
    @org.jdesktop.application.Action
    public Task giftApp(){
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[14]));
    }


    /** Opens the rating link. */
    @org.jdesktop.application.Action
    public Task rate(){
        return new UrlTask(fApplication, fApplication.getContext().getResourceMap().getString(strings[35]));
    }


    public void actionPerformed(ActionEvent event){
        // Only events from the tray icon are handled. The default action receives a new event
        // whose source is the tray icon.
        if (event.getSource() == fTrayIcon){
            if (fDefaultAction != null && checkTrayActionEnabled()){
                fDefaultAction.actionPerformed(new ActionEvent(fTrayIcon, ActionEvent.ACTION_FIRST, ""));
            }
        }
    }


    /** @return <code>true</code> if the conditions for tray action execution are satisfied. */
    public boolean checkTrayActionEnabled(){
        boolean status = isTrayActionEnabled();
        if (!status)
            Toolkit.getDefaultToolkit().beep();
        return status;
    }


    /** @return <code>true</code> if the conditions for tray action execution are satisfied. */
    public boolean isTrayActionEnabled(){
        boolean status = true;
        // Any showing window owned by the main frame, such as an open dialog, blocks tray actions.
        for (Window window : fApplication.getMainFrame().getOwnedWindows())
            if (window.isShowing()){
                status = false;
                break;
            }
        return status;
    }


    protected void setTrayIconActive(Boolean active){
        // The image is replaced only when the state changes or has never been set. Only update()
        // calls this, and it checks the icon for null first.
        if (fTrayIconActive == null || fTrayIconActive.booleanValue() != active.booleanValue()){
            fTrayIconActive = active.booleanValue() ? Boolean.TRUE : Boolean.FALSE;
            fTrayIcon.setImage(fTrayIconActive.booleanValue() ? getTrayIcon(true).getImage() : getTrayIcon(false).getImage());
        }
    }


    protected void setTrayIconTooltipActive(Boolean active){
        // Same change detection as setTrayIconActive, applied to the tooltip.
        if (fTrayIconTooltipActive == null || fTrayIconTooltipActive.booleanValue() != active.booleanValue()){
            fTrayIconTooltipActive = active.booleanValue() ? Boolean.TRUE : Boolean.FALSE;
            updateTrayIconToolTip(active);
        }
    }


    protected void updateTrayIconToolTip(Boolean active){
        if (fTrayIcon != null){
            Account profile = fApplication.getCurrentProfile();
            // The first argument is the current profile's text, or a table fallback when there is
            // no profile. The second is empty while logged in and a resource string otherwise.
            fTrayIcon.setToolTip(fTrayTooltipFormat.format(new Object[]{(profile != null) ? profile.toString() : strings[33],
            active ? "" : fApplication.getContext().getResourceMap().getString(strings[34])
            }));
        }
    }


    /**
     * Skipped entirely while there is no tray icon, so the version badge on macOS also depends on
     * the tray being present.
     */
    public void update(){
        if (fTrayIcon != null){
            setTrayIconActive(fApplication.isLoggedIn());
            setTrayIconTooltipActive(fApplication.isLoggedIn());
            // The default action is looked up by the name the application reports, and
            // setDefaultAction then restyles the matching menu items.
            setDefaultAction(getAction(fApplication.getDefaultActionName()));
            setHasNewVersion(fApplication.hasNewerVersion());
        }
    }


    protected void setHasNewVersion(boolean hasNewVersion){
        if (fHasNewVersion != hasNewVersion){
            fHasNewVersion = hasNewVersion;
            // On macOS the badge receives an empty string when a newer version exists and null
            // otherwise.
            if (isMacOSX())
                fMacDesktopIntegration.setBadge(fHasNewVersion ? "" : null);
        }
    }


    public static void openURL(String url){
        try{
            if (HudSupport.getMajorVersion() >= 6){
                // The platform Desktop browser is used when version 6 or later supports BROWSE.
                // Otherwise BrowserLauncher is used, and failures from either are printed.
                if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)){
                    Desktop.getDesktop().browse(new URI(url));
                    return;
                }
            }
            BrowserLauncher.openURL(url);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    public void launchUpdater(){
        try{
            if (isMacOSX()){
                // On macOS the application path is opened through openURL, or an error is shown
                // when the path has no value. No other updater is tried there.
                String appPath = fApplication.getAppPath();
                if (!StringUtils.noValue(appPath)){
                    openURL(appPath);
                } else
                    MPDApplication.showError(null, strings[43]);
                return;
            }
            // On other platforms the Install4J updater runs only when support exists. Otherwise
            // nothing happens.
            if (getInstall4JSupport() != null)
                getInstall4JSupport().runUpdater();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    protected static void loadAccountIcons(){
        // The null check on icoAccount makes loading happen once. All three icons are set
        // together.
        if (icoAccount == null){
            ResourceMap resourceMap = MPDApplication.getInstance().getContext().getResourceMap();
            icoAccount = resourceMap.getImageIcon(strings[37]);
            icoAccountAdd = resourceMap.getImageIcon(strings[38]);
            icoAccountLoggedIn = resourceMap.getImageIcon(strings[36]);
        }
    }


    public Object invokeAppleScriptMethod(Reader scriptReader, String methodName, Object methodArg) throws ScriptException{
        // A new engine is created on every call, so no bindings carry over between calls.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName(strings[41]);
        ScriptContext context = engine.getContext();
        Bindings bindings = context.getBindings(ScriptContext.ENGINE_SCOPE);

        // The method name and argument are placed in engine scope under table keys. The script
        // reads them from the context passed to eval.
        bindings.put(strings[40], methodName);
        bindings.put(strings[42], methodArg);

        return engine.eval(scriptReader, context);
    }


    public void propertyChange(PropertyChangeEvent event){
        // Events from any source other than the profile store are ignored.
        if (event.getSource() == fApplication.getProfileStore()){
            String property = event.getPropertyName();
            // For one property, both account menus receive the old and new account. For the other,
            // both menus refresh. The tooltip is rebuilt in either case.
            if (strings[22].equals(property)){
                pmnuAccounts.accountChanged((Account)event.getOldValue(), (Account)event.getNewValue());
                if (pmnuDockAccounts != null) pmnuDockAccounts.accountChanged((Account)event.getOldValue(), (Account)event.getNewValue());
                updateTrayIconToolTip(fApplication.isLoggedIn());
            }
            else if (strings[23].equals(property)){
                pmnuAccounts.refresh();
                if (pmnuDockAccounts != null)
                    pmnuDockAccounts.refresh();
                updateTrayIconToolTip(fApplication.isLoggedIn());
            }
        }
    }


    public static String formatKeyStroke(KeyStroke keyStroke){
        // Returns null for a null keystroke, or for one that has no modifiers and neither a key
        // code nor a key character.
        String text = null;
        if (keyStroke != null){
            int mod = keyStroke.getModifiers();
            if (mod > 0)
                text = KeyEvent.getKeyModifiersText(mod);
            if (text != null && MPDApplication.isMacOS())
                text = text.replace("", "");
            int code = keyStroke.getKeyCode();
            // The key part uses KeyEvent.getKeyText when a code is set and the raw character
            // otherwise. With Ctrl and VK_V this gives "Ctrl", then the delimiter, then "V".
            if (code != KeyEvent.VK_UNDEFINED || keyStroke.getKeyChar() != KeyEvent.CHAR_UNDEFINED){
                if (text == null)
                    text = "";
                // The delimiter is inserted only when modifier text was written, so a bare key
                // gives only its key text.
                if (mod > 0)
                    text = text + ACCELERATOR_DELIMITER;
                if (code != KeyEvent.VK_UNDEFINED)
                    text = text + KeyEvent.getKeyText(code);
                else
                    text = text + keyStroke.getKeyChar();
            }
        }
        return text;
    }


    public static String toOpenProtocol(URL url){
        StringBuilder builder = new StringBuilder();

        String data = null;
        String path;

        Map<String, String> args = new HashMap<String, String>();
        // Query parameters seed the argument map, and the host, URL-decoded with a table charset,
        // overrides the account entry.
        if (url.getQuery() != null)
            args.putAll(dev.UrlUtils.parseQuery(url));

        try{
            if (StringUtils.hasValue(url.getHost()))
                args.put(ARG_ACCOUNT, URLDecoder.decode(url.getHost(), strings[47]));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The arguments come from a HashMap, so the order of the pairs written here is not
        // specified.
        if (!args.isEmpty()){
            builder.append(DELIMITER_ARG_START);
            boolean delimit = false;
            for (String key : args.keySet()){
                // The data argument is matched ignoring case and held back as the payload instead
                // of being written as a pair.
                if (ARG_DATA.equalsIgnoreCase(key))
                    data = args.get(key);
                else {
                    // The pair separator is written only between pairs, never before the first
                    // one.
                    if (delimit)
                        builder.append(DELIMITER_ARG_VALUE);
                    builder.append(key);
                    builder.append(DELIMITER_ARG);
                    builder.append(args.get(key));
                    delimit = true;
                }
            }
            builder.append("");
        }
        if (builder.length() > 0)
            builder.append(DELIMITER_ARG_VALUE);

        // Without a data argument, the payload is the URL path, decoded if possible and kept raw
        // when decoding throws.
        if (data == null){
            path = url.getPath();
            try{
                path = URLDecoder.decode(path, strings[47]);
            }
            catch (Exception e){
                // keep the undecoded path
            }
            if (path.startsWith("")){
                path = path.substring(1, path.length());
            }
            builder.append(path);
        } else
            builder.append(data);
        return builder.toString();
    }


    /**
     * Parses the arguments from the current url.
     *
     * @return the parsed <tt>Map</tt>.
     */
    public static final Map<String, String> parseOpenArguments(String s){
        // Returns null when the input is null, lacks the start delimiter, lacks an end delimiter,
        // or contains no valid pair.
        Map<String, String> args = null;
        if (s != null){
            s = s.trim();
            if (s.startsWith(DELIMITER_ARG_START)){
                final int arg_end = s.indexOf(DELIMITER_ARG_END);
                if (arg_end != -1){
                    String a = s.substring(DELIMITER_ARG_START.length(), arg_end);
                    // String.split treats both delimiters as regular expressions. A pair that
                    // splits into anything other than exactly two parts is dropped, so a key
                    // without a value, or a value containing the key delimiter, is skipped.
                    for (String nv : a.split(DELIMITER_ARG_VALUE)){
                        String[] sub = nv.split(DELIMITER_ARG);
                        if (sub.length == 2){
                            if (args == null) args = new HashMap<String, String>();
                            // Keys and values are trimmed. A repeated key keeps its last value.
                            args.put(sub[0].trim(), sub[1].trim());
                        }
                    }
                }
            }
        }
        return args;
    }


    /**
     * @param s the value returned from <tt>parseOpenArguments</tt>
     * @return the data value or <code>null</code>
     */
    public static final String parseOpenData(String s){
        // Returns null for null input. It returns the trimmed input unchanged when there is no
        // argument block, or when the block has no end delimiter.
        if (s != null){
            s = s.trim();
            if (s.startsWith(DELIMITER_ARG_START)){
                final int arg_end = s.indexOf(DELIMITER_ARG_END);
                if (arg_end != -1){
                    // Keeps everything after the first end delimiter. Any leading whitespace in
                    // the payload is kept.
                    s = s.substring(arg_end + DELIMITER_ARG_END.length(), s.length());
                }
            }
        }
        return s;
    }
    static{
        // The table has 51 slots, matching indexes 0 to 50 used throughout the class.
        String[] table = new String[51];
        PROP_TRAY_NOTIFICATIONS_PROVIDER = decodeString(xorStringToChars(""));
        ARG_ACCOUNT = decodeString(xorStringToChars(""));
        ARG_AUTO_SEND = decodeString(xorStringToChars(""));
        ARG_DATA = decodeString(xorStringToChars(""));
        DELIMITER_ARG_START = decodeString(xorStringToChars(""));
        ARG_TARGET = decodeString(xorStringToChars(""));
        PROP_DOCK_ICON_VISIBLE = decodeString(xorStringToChars(""));
        APPLE_SCRIPT_HIDE_DOCK_ICON = decodeString(xorStringToChars(""));
        ARG_COMMAND = decodeString(xorStringToChars(""));
        APPLE_SCRIPT_SHOW_DOCK_ICON = decodeString(xorStringToChars(""));
        DELIMITER_ARG_END = decodeString(xorStringToChars(""));
        APPLE_SCRIPT_IS_DOC_ICON_VISIBLE = decodeString(xorStringToChars(""));
        table[0] = decodeString(xorStringToChars(""));
        table[1] = decodeString(xorStringToChars(""));
        table[2] = decodeString(xorStringToChars(""));
        table[3] = decodeString(xorStringToChars(""));
        table[4] = decodeString(xorStringToChars(""));
        table[5] = decodeString(xorStringToChars(""));
        table[6] = decodeString(xorStringToChars(""));
        table[7] = decodeString(xorStringToChars(""));
        table[8] = decodeString(xorStringToChars(""));
        table[9] = decodeString(xorStringToChars(""));
        table[10] = decodeString(xorStringToChars(""));
        table[11] = decodeString(xorStringToChars(""));
        table[12] = decodeString(xorStringToChars(""));
        table[13] = decodeString(xorStringToChars(""));
        table[14] = decodeString(xorStringToChars(""));
        table[15] = decodeString(xorStringToChars(""));
        table[16] = decodeString(xorStringToChars(""));
        table[17] = decodeString(xorStringToChars(""));
        table[18] = decodeString(xorStringToChars(""));
        table[19] = decodeString(xorStringToChars(""));
        table[20] = decodeString(xorStringToChars(""));
        table[21] = decodeString(xorStringToChars(""));
        table[22] = decodeString(xorStringToChars(""));
        table[23] = decodeString(xorStringToChars(""));
        table[24] = decodeString(xorStringToChars(""));
        table[25] = decodeString(xorStringToChars(""));
        table[26] = decodeString(xorStringToChars(""));
        table[27] = decodeString(xorStringToChars(""));
        table[28] = decodeString(xorStringToChars(""));
        table[29] = decodeString(xorStringToChars(""));
        table[30] = decodeString(xorStringToChars(""));
        table[31] = decodeString(xorStringToChars(""));
        table[32] = decodeString(xorStringToChars(""));
        table[33] = decodeString(xorStringToChars(""));
        table[34] = decodeString(xorStringToChars(""));
        table[35] = decodeString(xorStringToChars(""));
        table[36] = decodeString(xorStringToChars(""));
        table[37] = decodeString(xorStringToChars(""));
        table[38] = decodeString(xorStringToChars(""));
        table[39] = decodeString(xorStringToChars(""));
        table[40] = decodeString(xorStringToChars(""));
        table[41] = decodeString(xorStringToChars(""));
        table[42] = decodeString(xorStringToChars(""));
        table[43] = decodeString(xorStringToChars(""));
        table[44] = decodeString(xorStringToChars(""));
        table[45] = decodeString(xorStringToChars(""));
        table[46] = decodeString(xorStringToChars(""));
        table[47] = decodeString(xorStringToChars(""));
        table[48] = decodeString(xorStringToChars(""));
        table[49] = decodeString(xorStringToChars(""));
        table[50] = decodeString(xorStringToChars(""));
        // The table is published only after every slot is filled, so static uses below see
        // complete values.
        strings = table;

        // static collection of tray notification providers
        fTrayNotificationsProviders = new ArrayList<Platform>();

        // Uses the same three entries that head both popup menus.
        TRAY_ACTION_NAMES = new String[] {
            strings[6], strings[1], strings[11]};

        // delimiter between the modifiers and the key of an accelerator
        ACCELERATOR_DELIMITER = UIManager.getString(decodeString(xorStringToChars("")));
        // UIManager returns null for an unknown key, so a literal is substituted to keep
        // formatKeyStroke from appending null.
        if (ACCELERATOR_DELIMITER == null)
            ACCELERATOR_DELIMITER = "";
    }


    /** Masks the single character of a one-character string; longer strings are returned unchanged. */
    private static char[] xorStringToChars(String s) {
        // Returns the characters unchanged unless the string has exactly one character. In that
        // case the single character is XORed with 'W'.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 'W';
        return chars;
    }



    /**
     * XORs each character in place with a key that repeats every five positions: 'V', 25, 'i', 31,
     * 'W'. Index 7 has 7 % 5 = 2, so it is XORed with 'i'. The result is interned and an empty
     * array returns the empty string.
     */
    private static String decodeString(char[] chars) {
        char[] ourChars = chars;
        int i = 0;
        if (ourChars.length == 0) return "";
        do {
            switch(i % 5) {
                case 0: ourChars[i] ^= 'V'; break;
                case 1: ourChars[i] ^= 25; break;
                case 2: ourChars[i] ^= 'i'; break;
                case 3: ourChars[i] ^= 31; break;
                default: ourChars[i] ^= 'W';
            }
            i++;
        } while (i < ourChars.length);
        return (new String(chars)).intern();
    }

}
