/*
 * Builds the main options page: a rounded panel that stacks topic panes for the account, system
 * options, contacts, about and updates, each with a title, description and action button. Presses
 * on every pane's button arrive in the outer actionPerformed, which routes them to the owning
 * OptionsView or to the system options launcher. The account pane keeps a combo box of stored
 * profiles followed by a sentinel add entry, and it drives profile switching, login and removal
 * through the application object. Displayed texts come from masked string tables that are unmasked
 * at class load.
 */
package com.jp.app.mpd.gui.options;

import com.jp.app.mpd.VersionInfo;
import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.MPDView;
import com.jp.app.mpd.gui.uikit.Theme;

import dev.gui.HyperlinkBinder;
import dev.gui.JComboBoxEx;
import dev.kit.hud.RoundedBorder;
import dev.kit.hud.TransparentPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class OptionsView_Main extends MPDView implements ActionListener {
	static final long serialVersionUID = 3110492467481481333L;

	// Masked text table, unmasked once when the class is loaded
	private static final String[] strings = {
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")), unmask(toMaskedChars("")),
		unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
		unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")),
		unmask(toMaskedChars("")), unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")), unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")),
		unmask(toMaskedChars("")), unmask(toMaskedChars("")),
		unmask(toMaskedChars(""))
	};

	protected OptionsView fOptionsView;

	BorderLayout borderLayout1 = new BorderLayout();

	protected static final MessageFormat accountLabelFormat;
	static {
		// This static block runs after the strings table is set up, because static initializers
		// run in textual order; moving it above the table would index a null array.
		accountLabelFormat = new MessageFormat(strings[19]);
	}

	/**
	 * Inner pane for the current account; it uses the outer view's description texts, sentinel
	 * entry, refreshAccount and removeCurrentAccount.
	 */
	class AccountPane extends OptionViewTopicPane implements ActionListener, HyperlinkListener {
		static final long serialVersionUID = -299638403787105235L;

		private static final String[] strings = { unmask(""), unmask(""), unmask("") };

		protected JComboBoxEx cbxAccount = new JComboBoxEx();
		/**
		 * Set while the combo is being refilled, so the action events fired by clearing and adding
		 * items do not switch the current profile.
		 */
		protected boolean fSkipDefaultAccountChange = false;

		public AccountPane() {
			super();
			this.setTitle(strings[2]);
			this.addActionListener(OptionsView_Main.this);
			cbxAccount.addActionListener(this);
			// The outer view receives the pane's button presses, while combo selections come back
			// to this pane.
			cbxAccount.setRenderer(new AccountRenderer(this, OptionsView_Main.this));

			// Activated links in the description label reach hyperlinkUpdate, which removes the
			// current account.
			new HyperlinkBinder(lblDescription, this);

			this.add(cbxAccount, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
		}

		@Override
		public void reloadAccounts() {
			MPDApplication app = (MPDApplication)Application.getInstance();

			fSkipDefaultAccountChange = true;
			try {
				cbxAccount.removeAllItems();
				// The combo lists every stored profile in store order, then the add sentinel last,
				// then selects the application's current profile.
				List<Account> profiles = app.getProfileStore().getProfiles();
				for(Iterator<Account> iter=profiles.iterator(); iter.hasNext();) {
					cbxAccount.addItem(iter.next());
				}
				cbxAccount.addItem(addAccountItem);
				cbxAccount.setSelectedItem(app.getCurrentProfile());
			} finally {
				fSkipDefaultAccountChange = false;
			}
		}

		public void updateDescription() {
			MPDApplication app = MPDApplication.getApp();

			// A null host is passed as an empty string, so the format never shows the text null.
			this.setTitle(accountLabelFormat.format(new Object[] {app.getProfileHost() != null ? app.getProfileHost() : ""}));

			// Precedence: logged in first, then no current profile, otherwise a profile is
			// selected but not logged in.
			String desc;
			if(app.isLoggedIn()) {
				desc = loggedInText;
			} else if(app.getCurrentProfile() == null) {
				desc = noAccountText;
			} else {
				desc = selectedAccountText;
			}
			setDescription(desc);
			setButtonText(app.isLoggedIn() ? strings[1] : strings[0]);

			cbxAccount.setToolTipText(app.getCurrentProfile() != null ? app.getCurrentProfile().getDetails() : "");
		}

		public void actionPerformed(ActionEvent evt) {
			if(!fSkipDefaultAccountChange) {
				selectAccount((Account)cbxAccount.getSelectedItem());
			}
		}

		/**
		 * Handles four cases. The sentinel opens the editor in add mode. A profile with neither
		 * token nor credentials becomes current and opens the editor for editing. A profile with
		 * credentials but no token becomes current and starts a login with its name and id. A
		 * profile with a token only becomes current. Every case ends with refreshAccount, which
		 * redraws the description.
		 */
		protected void selectAccount(Account acct) {
			MPDApplication app = (MPDApplication)Application.getInstance();
			// Compared by identity, so only the shared static sentinel matches, not an equal
			// account.
			if(acct == addAccountItem) {
				fOptionsView.showAccountEditor(true);
			} else if(acct.getSessionToken() == null && acct.getCredentials() == null) {
				app.setCurrentProfile(acct);
				fOptionsView.showAccountEditor(false);
			} else if(acct.getSessionToken() == null && acct.getCredentials() != null) {
				app.setCurrentProfile(acct);
				app.startLogin(app.getProfileName(), app.getProfileId());
			} else {
				app.setCurrentProfile(acct);
				updateDescription();
			}
			OptionsView_Main.this.refreshAccount(app);
		}

		public void hyperlinkUpdate(HyperlinkEvent evt) {
			if(evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				removeCurrentAccount();
			}
		}

		/**
		 * XORs each character with a five-key cycle that differs from the outer class's, with no
		 * extra single-character step, and interns the result.
		 */
		private static String unmask(String masked) {
			char[] chars = masked.toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int key;
				switch(i % 5) {
					case 0:
						key = 95;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 86;
						break;
					case 3:
						key = 82;
						break;
					default:
						key = 67;
						break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			return new String(chars).intern();
		}
	}

	protected AccountPane pnlAccount = new AccountPane();
	protected OptionViewTopicPane pnlSystemOptions = new OptionViewTopicPane();
	protected OptionViewTopicPane pnlContacts = new OptionViewTopicPane();
	protected OptionViewTopicPane pnlAbout = new OptionViewTopicPane();
	protected OptionViewTopicPane pnlUpdates = new OptionViewTopicPane() {
		static final long serialVersionUID = -8638970992227721682L;

		// Set once in the static block below and used as the accessible name of the updates
		// button.
		private static final String actionName;
		static {
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++) {
				int key;
				switch(i % 5) {
					case 0:
						key = 24;
						break;
					case 1:
						key = 70;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 50;
						break;
					default:
						key = 76;
						break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			actionName = new String(chars).intern();
		}

		// Each time the description changes, the button's accessible name is set again, so the
		// button always carries this fixed name.
		@Override
		public void setDescription(String description) {
			lblDescription.setText(description);
			btnAction.getAccessibleContext().setAccessibleName(actionName);
		}
	};

	TransparentPane pnlOptions = new TransparentPane();

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	TransparentPane pnlFillY = new TransparentPane();

	/**
	 * Shared sentinel shown as the combo's last entry; choosing it opens the account editor rather
	 * than selecting a profile.
	 */
	protected static Account addAccountItem = new Account(strings[18], null);
	protected final ImageIcon icoAccount;
	protected final ImageIcon icoAccountAdd;
	protected final ImageIcon icoAccountLoggedIn;
	static String loggedInText = unmask(toMaskedChars(""));
	static String selectedAccountText = unmask(toMaskedChars(""));
	static String noAccountText = unmask(toMaskedChars(""));

	/**
	 * Icons are loaded before the layout is built. Any layout exception is printed and swallowed,
	 * so construction still finishes with a partly built view.
	 */
	public OptionsView_Main(OptionsView context) {
		super(strings[14]);
		this.fOptionsView = context;
		
		ResourceMap resourceMap = MPDApplication.getInstance().getContext().getResourceMap();
		icoAccount = resourceMap.getImageIcon(strings[17]);
		icoAccountAdd = resourceMap.getImageIcon(strings[16]);
		icoAccountLoggedIn = resourceMap.getImageIcon(strings[15]);
		
		try {
			buildLayout();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update() {
		super.update();
		// The updates pane is only recomputed while this page is the one the options view is
		// showing.
		if(fOptionsView.getCurrentView() == this) {
			refreshUpdatesPane();
		}
	}

	protected void refreshUpdatesPane() {
		boolean newerVersionAvailable = MPDApplication.getApp().hasNewerVersion();
		pnlUpdates.setDescription(newerVersionAvailable ? strings[1] : strings[0]);
		// A newer version shows its text in red; otherwise the colour comes from the look-and-feel
		// defaults.
		pnlUpdates.setDescriptionColor(newerVersionAvailable ? Color.RED : UIManager.getColor(strings[2]));
	}

	private void buildLayout() throws Exception {
		this.setLayout(borderLayout1);
		// The outer 10-pixel empty border leaves space around a rounded line border of radius 4
		// and width 1, which matches the corner radius set below.
		this.setBorder(new CompoundBorder(new EmptyBorder(10, 10, 10, 10), new RoundedBorder(Theme.getColor(strings[8]), 4, 1, true)));
		this.setCornerRadius(4);
		this.setRounded(true);
		this.setBackground(Theme.getColor(strings[3]));
		this.setBackgroundPainted(true);

		pnlOptions.setLayout(gridBagLayout2);

		pnlSystemOptions.setTitle(strings[9]);
		pnlSystemOptions.setDescription(strings[10]);
		pnlSystemOptions.setButtonText(strings[4]);
		pnlSystemOptions.setButtonVisible(true);
		pnlSystemOptions.addActionListener(this);

		pnlContacts.setTitle(strings[11]);
		pnlContacts.setDescription(strings[13]);
		pnlContacts.setButtonText(strings[4]);
		pnlContacts.setButtonVisible(true);
		pnlContacts.addActionListener(this);

		pnlAbout.setDescription(strings[12]);
		pnlAbout.setButtonText(strings[7]);
		pnlAbout.setButtonVisible(true);
		pnlAbout.addActionListener(this);

		pnlUpdates.setTitle(strings[6]);
		pnlUpdates.setButtonText(strings[4]);
		pnlUpdates.setButtonVisible(true);
		pnlUpdates.addActionListener(this);

		pnlFillY.setMinimumSize(new Dimension(0,0));

		this.add(pnlOptions, strings[5]);

		pnlOptions.add(pnlAccount, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		pnlOptions.add(pnlSystemOptions, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		pnlOptions.add(pnlContacts, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		pnlOptions.add(pnlAbout, new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		pnlOptions.add(pnlUpdates, new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));

		// The filler at row 10 is the only cell with vertical weight 1, so it takes all spare
		// height and keeps rows 1 to 5 packed at the top.
		pnlOptions.add(pnlFillY, new GridBagConstraints(0, 10, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void addNotify() {
		super.addNotify();
	}

	@Override
	public void onShow() {
		super.onShow();

		MPDApplication app = (MPDApplication)Application.getInstance();

		refreshAccount(app);

		// The about title is the application title plus the running version, rebuilt on each show.
		pnlAbout.setTitle(app.getAppTitle() + " " + new VersionInfo().getVersion());

		pnlAccount.reloadAccounts();
		// Focus goes to system options when logged in, otherwise to the account pane so the user
		// can pick or log in.
		if(app.isLoggedIn()) {
			pnlSystemOptions.requestFocusInWindow();
		} else {
			pnlAccount.requestFocusInWindow();
		}
	}

	protected void refreshAccount(MPDApplication app) {
		pnlAccount.updateDescription();
	}

	public void actionPerformed(ActionEvent evt) {
		// The account button toggles: when logged in it logs out and redraws the description,
		// otherwise it asks the options view to show the login page.
		if(evt.getSource() == (pnlAccount.getActionButton())) {
			MPDApplication app = MPDApplication.getApp();
			if(app.isLoggedIn()) {
				app.logout();
				refreshAccount(app);
			} else {
				fOptionsView.showLogin();
			}
		}
		if(evt.getSource() == (pnlSystemOptions.getActionButton())) {
			openSystemOptions();
		}
		if(evt.getSource() == (pnlContacts.getActionButton())) {
			fOptionsView.showContacts();
		}
		if(evt.getSource() == (pnlAbout.getActionButton())) {
			fOptionsView.showAbout();
		}
		if(evt.getSource() == (pnlUpdates.getActionButton())) {
			fOptionsView.showUpdates();
		}
	}
	
	public void openSystemOptions() {
		SystemOptionsLauncher.launch(this);
	}

	/**
	 * Removes the current profile, picks a neighbour as the new current one, saves the store and
	 * redraws the pane. For [A, B, C], removing C (index 2, the last) selects B, and removing A
	 * (index 0) selects B, which moves into index 0. With one profile the index becomes -1 and the
	 * current profile is set to null. Nothing happens when no profile is current.
	 */
	public void removeCurrentAccount() {
		MPDApplication app = (MPDApplication)Application.getInstance();
		Account acct = app.getCurrentProfile();
		if(acct != null) {
			List<Account> profiles = app.getProfileStore().getProfiles();
			int index = profiles.indexOf(acct);
			// Select the previous account when removing the last one, otherwise the one that moves into its place
			if(index == profiles.size() - 1) {
				index--;
			} else if(profiles.size() == 1) {
				index = -1;
			}
			profiles.remove(acct);
			app.setCurrentProfile(index != -1 ? profiles.get(index) : null);
			app.getProfileStore().save();
			pnlAccount.reloadAccounts();
			pnlAccount.updateDescription();
		}
	}

	/**
	 * Returns the string's characters for unmask, which changes the array in place.
	 */
	private static char[] toMaskedChars(String s) {
		char[] chars = s.toCharArray();
		// Single-character strings carry an extra mask on their only character
		if(chars.length == 1) {
			chars[0] ^= 0x2d;
		}
		return chars;
	}

	/**
	 * XORs each character with a five-key cycle chosen by index modulo 5, in place, and returns
	 * the interned string.
	 */
	private static String unmask(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 45;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
