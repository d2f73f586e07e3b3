/*
 * Runs the application lifecycle. initialize keeps the arguments, and startup loads the accounts
 * and builds the frame and desktop integration. ready posts the deferred tasks and starts a
 * ten-second update timer, and shutdown stops it and saves the accounts. toTransferValue reduces
 * drops, paste keys and clipboard contents to files, a URL or text, and handleTransfer passes the
 * result to the matching view. Account methods go through AccountStore and save after each change.
 */
package com.jp.app.mpd.gui;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.TransferHandler;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationPlatform;
import org.jdesktop.application.SingleFrameApplication;

import com.jp.app.mpd.VersionInfo;
import com.jp.app.mpd.gui.file.FileView;
import com.jp.app.mpd.gui.options.OptionsView;
import com.jp.app.mpd.gui.phone.PhoneView;
import com.jp.app.mpd.gui.text.URLView;
import com.jp.app.mpd.gui.uikit.DesktopIntegration;
import com.jp.app.mpd.gui.uikit.ProtocolHandlerFactory;

import dev.kit.hud.TrayNotifier;
import dev.util.Credentials;
import signin.SignInService;

/**
 * The application: it loads the accounts, builds the main frame with its views, joins the desktop
 * (tray, notifications, shortcuts, open protocol) and hands every transfer to the view that handles it.
 */
public class MPDApplication extends SingleFrameApplication {

    /** The name the property change listeners of the title bar, the tray and the shortcuts compare under. */
    public static final String PROPERTY_CHANGE = "";

    /**
     * hasHeadlessArg looks for this exact string among the launch arguments.
     */
    static final String HEADLESS_ARG = "-headless";

    protected String[] fArgs = new String[0];
    protected final ApplicationPlatform fPlatform = new ApplicationPlatform();
    /**
     * This field initializer calls getPreferences during construction, which only uses the static
     * package node.
     */
    protected final AccountStore fProfileStore = new AccountStore(getPreferences().node("accounts"));
    protected DesktopIntegration fDesktopIntegration;
    protected MPDFrameView fFrameView;
    /**
     * fReady and this list are guarded by the list's own monitor, so each task is either queued or
     * posted, never lost and never run twice.
     */
    protected final List<Runnable> fDeferredTasks = new ArrayList<Runnable>();
    protected boolean fReady;
    /**
     * Swing timers fire on the event dispatch thread, so updateAll runs there every 10000 ms. The
     * timer starts in ready and stops in shutdown.
     */
    protected final Timer fUpdateTimer = new Timer(10000, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            updateAll();
        }
    });

    public static void main(String[] args) {
        Application.launch(MPDApplication.class, args);
    }

    public static MPDApplication getApp() {
        return (MPDApplication) Application.getInstance();
    }

    @Override
    protected void initialize(String[] args) {
        fArgs = args;
    }

    @Override
    protected void startup() {
        try {
            // A URL stream handler factory can be set only once per runtime, and a second attempt
            // throws an Error, which is caught below.
            URL.setURLStreamHandlerFactory(new ProtocolHandlerFactory());
        } catch (Error e) {
            // a factory is already set for this runtime
        }
        // Accounts are loaded first, so the current account is set before the views and the
        // desktop integration are built.
        fProfileStore.load();
        fDesktopIntegration = new DesktopIntegration(this);
        fFrameView = new MPDFrameView(this);
        show(fFrameView);
        // init and the tray and shortcut setup run after show, with the main frame already built
        // and shown.
        fDesktopIntegration.init();
        fDesktopIntegration.initTrayNotifications();
        fDesktopIntegration.initShortcutManager();
    }

    @Override
    protected void ready() {
        // Setting the flag and posting the queue under the same lock as addDeferredTask posts each
        // task queued so far exactly once, in the order added.
        synchronized (fDeferredTasks) {
            fReady = true;
            for (Runnable task : fDeferredTasks)
                EventQueue.invokeLater(task);
            fDeferredTasks.clear();
        }
        fUpdateTimer.start();
    }

    @Override
    protected void shutdown() {
        fUpdateTimer.stop();
        fDesktopIntegration.release();
        // Stores the session tokens and the current account a final time before the framework
        // shuts down.
        fProfileStore.save();
        super.shutdown();
    }

    /** Runs the task on the event dispatch thread once the application is ready. */
    public void addDeferredTask(Runnable task) {
        synchronized (fDeferredTasks) {
            if (fReady)
                EventQueue.invokeLater(task);
            else
                fDeferredTasks.add(task);
        }
    }

    /** Updates the desktop integration and the active view. */
    public void updateAll() {
        fDesktopIntegration.update();
        fFrameView.update();
    }

    // ---- transfers

    /**
     * Hands the data (null: the clipboard) to the view that handles it: files to the file view, a URL
     * to the URL view, other text to the phone view. RUN and RUN_ALT send it, the others show it.
     */
    public void handleTransfer(PasteMode mode, Object data) {
        // A null argument means paste from the system clipboard. If no usable value results, the
        // method beeps and stops.
        Object value = toTransferValue(data != null ? data : getClipboardContents());
        if (value == null) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // The view is chosen by the value's type: a String goes to the phone view, a URL to the
        // URL view, and anything else (a list of files) to the file view. For example, the text
        // "hello" goes to the phone view.
        MPDActionView view = value instanceof String ? getPhoneView()
                : value instanceof URL ? getURLView() : getFileView();
        view.paste(value);
        fFrameView.activate(view);
        // Only RUN and RUN_ALT send, and RUN_ALT makes the view use its alternate player. Other
        // modes just bring the frame up.
        if (mode == PasteMode.RUN || mode == PasteMode.RUN_ALT)
            view.send(mode == PasteMode.RUN_ALT);
        else
            showMainFrame();
    }

    static Transferable getClipboardContents() {
        try {
            // The clipboard may be held by another application, which throws
            // IllegalStateException. That case is treated as empty.
            return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /** @return a list of files, a URL, a text or <code>null</code>. */
    static Object toTransferValue(Object data) {
        try {
            if (data instanceof Transferable) {
                Transferable t = (Transferable) data;
                // Files win over text when a transfer offers both flavors.
                if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
                    data = t.getTransferData(DataFlavor.javaFileListFlavor);
                else if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
                    data = t.getTransferData(DataFlavor.stringFlavor);
                else
                    return null;
            }
        } catch (Exception e) {
            // Any failure while reading the transfer data counts as nothing to paste.
            return null;
        }
        // A single File is wrapped, so the file view always receives a list.
        if (data instanceof File)
            return Arrays.asList((File) data);
        if (data instanceof String) {
            // Trimmed text that new URL accepts, which needs a protocol the runtime or the
            // installed factory knows, becomes a URL. Anything else, such as "hello world", stays
            // text, and blank text gives null.
            String text = ((String) data).trim();
            if (text.isEmpty())
                return null;
            try {
                return new URL(text);
            } catch (Exception e) {
                return text;
            }
        }
        // An empty list counts as nothing, and any other object passes through unchanged.
        return data instanceof List && ((List<?>) data).isEmpty() ? null : data;
    }

    /**
     * One handler is shared by every component it is installed on. Drops and pastes always go in
     * as RUN, so they send at once.
     */
    static final TransferHandler TRANSFER_HANDLER = new TransferHandler() {
        static final long serialVersionUID = 1L;

        @Override
        public boolean canImport(TransferSupport support) {
            return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                    || support.isDataFlavorSupported(DataFlavor.stringFlavor);
        }

        @Override
        public boolean importData(TransferSupport support) {
            if (!canImport(support))
                return false;
            getApp().handleTransfer(PasteMode.RUN, support.getTransferable());
            return true;
        }
    };

    /** Dropped or pasted files, URLs and text on the component go to {@link #handleTransfer}. */
    public static void installTransferHandler(JComponent component) {
        component.setTransferHandler(TRANSFER_HANDLER);
        // The menu shortcut mask is Ctrl on most platforms and Command on macOS, which gives the
        // usual paste key.
        KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the paste key work while any child of the
        // component has focus.
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(paste, "paste");
        component.getActionMap().put("paste", TransferHandler.getPasteAction());
    }

    // ---- accounts

    public AccountStore getProfileStore() {
        return fProfileStore;
    }

    public Account getCurrentProfile() {
        return fProfileStore.getCurrent();
    }

    /** Makes the account current and keeps the choice. */
    public void setCurrentProfile(Account account) {
        fProfileStore.setCurrent(account);
        // Saving at once keeps the choice even if the application never reaches a normal shutdown.
        fProfileStore.save();
    }

    public String getProfileName() {
        Account account = getCurrentProfile();
        return account != null ? account.getName() : null;
    }

    public String getProfileId() {
        // Returns null when there is no current account or the account has no credentials.
        Credentials credentials = getCurrentProfile() != null ? getCurrentProfile().getCredentials() : null;
        return credentials != null ? credentials.getUserName() : null;
    }

    public String getProfileHost() {
        Credentials credentials = getCurrentProfile() != null ? getCurrentProfile().getCredentials() : null;
        return credentials != null ? credentials.getDomain() : null;
    }

    /** Signs the current account in; the session token it gets is kept with the account. */
    public void startLogin(String name, String id) {
        Account account = getCurrentProfile();
        // With no current account nothing happens and no error is shown.
        if (account == null)
            return;
        Credentials credentials = account.getCredentials();
        String token = SignInService.getDefault().signIn(name, id, credentials != null ? credentials.getPassword() : null);
        // A failed sign-in still goes on: the null token is stored and saved, which clears any
        // earlier session of the account.
        if (token == null)
            showError(null, "Sign-in failed.");
        account.setSessionToken(token);
        fProfileStore.save();
    }

    public boolean isLoggedIn() {
        return getCurrentProfile() != null && getCurrentProfile().getSessionToken() != null;
    }

    public void logout() {
        Account account = getCurrentProfile();
        // Only an account that holds a token is signed out, and the cleared token is saved at
        // once.
        if (account != null && account.getSessionToken() != null) {
            SignInService.getDefault().signOut(account.getSessionToken());
            account.setSessionToken(null);
            fProfileStore.save();
        }
    }

    // ---- versions, settings and platform

    /** @return the newest version known to exist, or <code>null</code>. */
    public String getKnownVersion() {
        return getPreferences().get("knownVersion", null);
    }

    public boolean hasNewerVersion() {
        String known = getKnownVersion();
        // A positive result means the stored known version is ahead of the running one. For
        // example, known 1.10 against running 1.9 compares 10 with 9.
        return known != null && compareVersions(known, new VersionInfo().getVersion()) > 0;
    }

    static int compareVersions(String a, String b) {
        // Compares the dot-separated parts as numbers, with missing parts counting as 0. So "1.2"
        // equals "1.2.0", and "1.10" is newer than "1.9". A part that is not a number throws
        // NumberFormatException.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0)
                return d;
        }
        return 0;
    }

    public String getAppTitle() {
        return getContext().getResourceMap().getString("Application.title");
    }

    public Preferences getPreferences() {
        // This is the user preferences node for this class's package. The accounts node, the
        // per-view nodes of MPDActionView and the settings all live under it.
        return Preferences.userNodeForPackage(MPDApplication.class);
    }

    /** @return the text of the key stroke of the user's own shortcut, or <code>null</code>. */
    public String getShortcutKey() {
        return getPreferences().get("shortcut", null);
    }

    public void setShortcutKey(String keyStroke) {
        String old = getShortcutKey();
        if (keyStroke != null)
            getPreferences().put("shortcut", keyStroke);
        else
            getPreferences().remove("shortcut");
        // Listeners get the old and new key text, and the new value is null when the shortcut is
        // removed.
        firePropertyChange(PROPERTY_CHANGE, old, keyStroke);
    }

    /** @return the name of the tray action run by a click on the tray icon. */
    public String getDefaultActionName() {
        // Without a stored choice, the first tray action name is used.
        return getPreferences().get("trayAction", DesktopIntegration.TRAY_ACTION_NAMES[0]);
    }

    /** @return the directory the application runs from, as a URI. */
    public String getAppPath() {
        try {
            // The code source location is the jar or class directory, and its parent directory is
            // returned. Any failure, such as a missing code source, gives null.
            return new File(MPDApplication.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .getParentFile().toURI().toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String[] getArgs() {
        return fArgs;
    }

    public Set<String> getArgSet() {
        // Builds a new set on each call, so the order and duplicates of the arguments are dropped.
        return new HashSet<String>(Arrays.asList(fArgs));
    }

    public boolean hasHeadlessArg() {
        return getArgSet().contains(HEADLESS_ARG);
    }

    public boolean isMinimizeToTray() {
        // Minimizing to the tray depends only on whether the system supports a tray.
        return SystemTray.isSupported();
    }

    public ApplicationPlatform getApplicationPlatform() {
        return fPlatform;
    }

    public static boolean isMacOS() {
        return getApp().getApplicationPlatform().getType() == ApplicationPlatform.Type.MACOSX;
    }

    public DesktopIntegration getDesktopIntegration() {
        return fDesktopIntegration;
    }

    // ---- views and windows

    public FileView getFileView() {
        // Reads the frame view's field directly, so these getters work only after startup has
        // built fFrameView.
        return fFrameView.fFileView;
    }

    public URLView getURLView() {
        return fFrameView.fURLView;
    }

    public PhoneView getPhoneView() {
        return fFrameView.fPhoneView;
    }

    public OptionsView getOptionsView() {
        return fFrameView.fOptionsView;
    }

    public static void setMainFrameVisible(boolean visible) {
        getApp().getDesktopIntegration().setFrameVisible(visible);
    }

    public void showMainFrame() {
        setMainFrameVisible(true);
    }

    public void showOptions() {
        fFrameView.activate(getOptionsView());
        showMainFrame();
    }

    public void about() {
        showOptions();
        // The options view is activated and the frame shown first, so the about content appears in
        // a visible window.
        getOptionsView().showAbout();
    }

    /** The application icon: a transparent placeholder of the small size. */
    public Icon getIconFor(IconSize size) {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public static Icon getIconOf(Class<?> type, String key) {
        return getInstance().getContext().getResourceMap(type).getIcon(key);
    }

    public static void showStatus(Component parent, String message, boolean important) {
        TrayNotifier notifier = TrayNotifier.getCurrent();
        // An unimportant message becomes a tray notification when a notifier exists. An important
        // one, or any message when there is no notifier, opens a modal dialog.
        if (notifier != null && !important)
            notifier.notify(getApp().getAppTitle(), message);
        else
            JOptionPane.showMessageDialog(parent, message, getApp().getAppTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, getApp().getAppTitle(), JOptionPane.ERROR_MESSAGE);
    }
}
