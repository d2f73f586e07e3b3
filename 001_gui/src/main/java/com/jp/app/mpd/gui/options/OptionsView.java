/*
 * Keeps the options pages as cards on one panel, each keyed by its page's view name, and tracks
 * the page showing. Every switch goes through show, which records the page, flips the card, then
 * calls onShow to fill the page and activate to focus it. Activating the whole view re-shows the
 * recorded page, and update is passed to that page alone. Each sub-page derives from Page, whose
 * Back button returns to the main page, and reads what it shows from the application object when
 * shown.
 */
package com.jp.app.mpd.gui.options;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import org.jdesktop.application.Updatable;

import com.jp.app.mpd.VersionInfo;
import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.AccountStore;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.MPDView;
import com.jp.app.mpd.gui.uikit.ToolItem;

import dev.gui.pane.CredentialPane;
import dev.util.Credentials;

/** The options view of the content toolbar: the main options page and the pages it opens, one shown at a time. */
public class OptionsView implements ToolItem, Updatable {
    /** A list of favourites that can reload itself. */
    interface FavoritesList {
        void refresh();
    }

    FavoritesList pnlFavorites;

    /**
     * Cards are keyed by the pages' view names, so each page needs a distinct name for show to
     * reach it.
     */
    protected final CardLayout fLayout = new CardLayout();
    protected final JPanel fPanel = new JPanel(fLayout);
    protected final OptionsView_Main fMainView;
    protected final AccountEditor fAccountEditor = new AccountEditor(this);
    protected final LoginPage fLoginPage = new LoginPage(this);
    protected final ContactsPage fContactsPage = new ContactsPage(this);
    protected final OptionsView_About fAboutView = new OptionsView_About(this);
    protected final UpdatesPage fUpdatesPage = new UpdatesPage(this);
    protected MPDView fCurrentView;

    public OptionsView() {
        fPanel.setOpaque(false);
        fMainView = new OptionsView_Main(this);
        // The main page is added first, and a card layout leaves the first card it is given
        // visible, so the main page shows before any call to show, matching fCurrentView.
        for (MPDView view : new MPDView[] { fMainView, fAccountEditor, fLoginPage, fContactsPage, fAboutView, fUpdatesPage })
            fPanel.add(view, view.getViewName());
        fCurrentView = fMainView;
    }

    public String getText() {
        return "Options";
    }

    public Icon getIcon() {
        return null;
    }

    public KeyStroke getKeyStroke() {
        return null;
    }

    public String getDescription() {
        return getText();
    }

    public JComponent getComponent() {
        return fPanel;
    }

    public void activate() {
        show(fCurrentView);
    }

    /**
     * Only the current page is updated. Among the pages here, only UpdatesPage overrides update,
     * to re-read its version labels.
     */
    public void update() {
        fCurrentView.update();
    }

    /** @return the page showing. */
    public MPDView getCurrentView() {
        return fCurrentView;
    }

    /**
     * The page is recorded before the card flips, so update calls made meanwhile reach it. onShow
     * runs before activate, so the contents are filled in before the page takes focus.
     */
    protected void show(MPDView view) {
        fCurrentView = view;
        fLayout.show(fPanel, view.getViewName());
        view.onShow();
        view.activate();
    }

    public void showMain() {
        show(fMainView);
    }

    /** Opens the account editor for a new account, or for the current one. */
    public void showAccountEditor(boolean isNew) {
        // edit runs before show, so the form already holds the account's data when onShow and
        // activate run.
        fAccountEditor.edit(isNew);
        show(fAccountEditor);
    }

    public void showLogin() {
        show(fLoginPage);
    }

    public void showContacts() {
        show(fContactsPage);
    }

    public void showAbout() {
        show(fAboutView);
    }

    public void showUpdates() {
        show(fUpdatesPage);
    }

    /** A page opened from the main page: its content in the middle, its buttons below, the last one going back. */
    static class Page extends MPDView implements ActionListener {
        static final long serialVersionUID = 1L;

        protected final OptionsView fOwner;
        protected final JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        protected final JButton btnBack = new JButton("Back");

        Page(OptionsView owner, String name) {
            super(name);
            fOwner = owner;
            setLayout(new BorderLayout(5, 5));
            setBorder(new EmptyBorder(10, 10, 10, 10));
            pnlButtons.setOpaque(false);
            add(pnlButtons, BorderLayout.SOUTH);
            addButton(btnBack);
        }

        /**
         * Inserts at index 0, so each button goes to the left of those added before it. Back is
         * added in the Page constructor, and a subclass's button fields are set after that
         * constructor returns, so Back ends up rightmost: the AccountEditor row reads OK, Back.
         */
        protected JButton addButton(JButton button) {
            button.addActionListener(this);
            pnlButtons.add(button, 0);
            return button;
        }

        /**
         * Only Back is handled here. Subclasses test their own button first and pass any other
         * event up.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnBack)
                fOwner.showMain();
        }
    }

    /** Enters a new account, or changes the current one: its credentials and phone number. */
    static class AccountEditor extends Page {
        static final long serialVersionUID = 1L;

        protected final CredentialPane pnlCredentials = new CredentialPane();
        protected final JTextField txtPhoneNumber = new JTextField(15);
        protected final JButton btnOk = addButton(new JButton("OK"));
        protected boolean fNew;

        AccountEditor(OptionsView owner) {
            super(owner, "account");
            JPanel pnlPhone = new JPanel(new BorderLayout(5, 0));
            pnlPhone.setOpaque(false);
            pnlPhone.add(new JLabel("Phone number"), BorderLayout.WEST);
            pnlPhone.add(txtPhoneNumber, BorderLayout.CENTER);
            JPanel pnlForm = new JPanel(new BorderLayout(0, 10));
            pnlForm.setOpaque(false);
            pnlForm.add(pnlCredentials, BorderLayout.CENTER);
            pnlForm.add(pnlPhone, BorderLayout.SOUTH);
            add(pnlForm, BorderLayout.NORTH);
        }

        /**
         * For a new account, or when no profile is current, the form starts from empty
         * credentials. An existing account without credentials gets fresh ones carrying its name.
         * The phone field shows the account's number, or is cleared when there is no account.
         */
        void edit(boolean isNew) {
            fNew = isNew;
            Account account = isNew ? null : MPDApplication.getApp().getCurrentProfile();
            Credentials credentials = account != null ? account.getCredentials() : null;
            if (credentials == null) {
                credentials = new Credentials();
                credentials.setName(account != null ? account.getName() : null);
            }
            pnlCredentials.setCredentials(credentials);
            pnlCredentials.showCredentials();
            txtPhoneNumber.setText(account != null ? account.getPhoneNumber() : null);
        }

        /** Adds the new account, or updates the current one, and makes it current (which saves the accounts). */
        void apply() {
            // Invalid input leaves the page open and changes nothing.
            if (!pnlCredentials.validateInput())
                return;
            // Copies the pane's fields into its credentials before they are read below.
            pnlCredentials.applyCredentials();
            Credentials credentials = pnlCredentials.getCredentials();
            MPDApplication app = MPDApplication.getApp();
            AccountStore store = app.getProfileStore();
            Account account = fNew ? null : app.getCurrentProfile();
            // Editing with no current profile at apply time also falls back to creating and
            // storing a new account.
            if (account == null) {
                account = new Account(credentials.getName(), credentials);
                store.add(account);
            } else {
                account.setName(credentials.getName());
                account.setCredentials(credentials);
            }
            // The phone number is stored trimmed, so surrounding spaces are dropped.
            account.setPhoneNumber(txtPhoneNumber.getText().trim());
            app.setCurrentProfile(account);
            fOwner.showMain();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnOk)
                apply();
            else
                super.actionPerformed(e);
        }
    }

    /** Signs the current account in. */
    static class LoginPage extends Page {
        static final long serialVersionUID = 1L;

        protected final JLabel lblAccount = new JLabel();
        protected final JButton btnLogin = addButton(new JButton("Sign in"));

        LoginPage(OptionsView owner) {
            super(owner, "login");
            add(lblAccount, BorderLayout.NORTH);
        }

        @Override
        public void onShow() {
            MPDApplication app = MPDApplication.getApp();
            lblAccount.setText(app.getProfileName());
            // Signing in is possible only when there is a current profile.
            btnLogin.setEnabled(app.getCurrentProfile() != null);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnLogin) {
                MPDApplication app = MPDApplication.getApp();
                // Starts the login with the current profile's name and id, then goes back to the
                // main page right away.
                app.startLogin(app.getProfileName(), app.getProfileId());
                fOwner.showMain();
            } else
                super.actionPerformed(e);
        }
    }

    /** The accounts with their phone numbers. */
    static class ContactsPage extends Page {
        static final long serialVersionUID = 1L;

        protected final DefaultListModel<String> fContacts = new DefaultListModel<String>();

        ContactsPage(OptionsView owner) {
            super(owner, "contacts");
            add(new JScrollPane(new JList<String>(fContacts)), BorderLayout.CENTER);
        }

        @Override
        public void onShow() {
            // The list is rebuilt from the store on every show, so accounts added or edited since
            // appear. Each row is the name, three spaces and the phone number, or nothing after
            // the spaces when there is none, for example "Home   0123".
            fContacts.clear();
            for (Account account : MPDApplication.getApp().getProfileStore().getProfiles())
                fContacts.addElement(account.getName() + "   " + (account.getPhoneNumber() != null ? account.getPhoneNumber() : ""));
        }
    }

    /** The running and the known version, and the updater. */
    static class UpdatesPage extends Page {
        static final long serialVersionUID = 1L;

        protected final JLabel lblRunning = new JLabel();
        protected final JLabel lblKnown = new JLabel();
        protected final JLabel lblState = new JLabel();
        protected final JButton btnUpdate = addButton(new JButton("Update"));

        UpdatesPage(OptionsView owner) {
            super(owner, "updates");
            JPanel pnlInfo = new JPanel(new GridLayout(3, 1, 0, 5));
            pnlInfo.setOpaque(false);
            pnlInfo.add(lblRunning);
            pnlInfo.add(lblKnown);
            pnlInfo.add(lblState);
            add(pnlInfo, BorderLayout.NORTH);
        }

        @Override
        public void onShow() {
            MPDApplication app = MPDApplication.getApp();
            lblRunning.setText("Running version: " + new VersionInfo().getFullVersion());
            // Shows "-" while no version is known.
            lblKnown.setText("Known version: " + (app.getKnownVersion() != null ? app.getKnownVersion() : "-"));
            lblState.setText(app.hasNewerVersion() ? "A newer version is available." : "This is the newest known version.");
        }

        @Override
        public void update() {
            // Since OptionsView.update reaches only the current page, re-reading here keeps the
            // labels in step with the application's version state while this page is showing.
            onShow();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Update launches the updater and leaves this page open; any other button goes to
            // Page.
            if (e.getSource() == btnUpdate)
                MPDApplication.getApp().getDesktopIntegration().launchUpdater();
            else
                super.actionPerformed(e);
        }
    }
}
