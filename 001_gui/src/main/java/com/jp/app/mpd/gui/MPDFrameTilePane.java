/*
 * Draws and drives the main window's custom title bar: close and minimize buttons on the left, a
 * centred strip with the phone label, run button and desktop label, and an account button on the
 * right. The constructor lays out the children, wires the run action and keyboard shortcuts, and
 * subscribes to the profile store. setDefaultAccount then keeps a second subscription on whichever
 * account is current. Property changes from either source flow into refreshAccountButton and
 * updateAccountLabel. Clicks go through actionPerformed and processMouseEvent to close, hide or
 * open the account popup, and paintComponent picks a background from window activity and
 * look-and-feel.
 */
package com.jp.app.mpd.gui;

import com.jp.app.mpd.gui.uikit.ChangeAccountAction;
import com.jp.app.mpd.gui.uikit.DesktopIntegration;
import com.jp.app.mpd.gui.uikit.ShadowLabel;
import com.jp.app.mpd.gui.uikit.Theme;
import com.jp.app.mpd.gui.uikit.UIButton;

import dev.BitFlags;
import dev.kit.hud.HudSupport;
import dev.kit.hud.TransparentPane;
import dev.kit.hud.WindowMover;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Action;
import org.jdesktop.application.ActionGroup;
import org.jdesktop.application.ActionPopupMenu;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class MPDFrameTilePane extends TransparentPane implements
        ActionListener, PropertyChangeListener {
    TransparentPane pnlTitle = new TransparentPane(new FlowLayout(
            FlowLayout.CENTER, 1, 0));

    TransparentPane pnlFillX = new TransparentPane();

    /**
     * Installed as this pane's layout by initComponents before any child is added.
     */
    GridBagLayout fLayout = new TitleLayout(this);

    /** Display text of the Ctrl modifier. */
    protected static final String CTRL_KEY_TEXT;

    ShadowLabel lblMyPhone = new ShadowLabel();

    UIButton btnRun = new RunButton(this);

    ShadowLabel lblDesktop = new ShadowLabel();

    JButton btnClose = new TitleBarButton(this);

    JButton btnMinimize = new TitleBarButton(this);

    UIButton btnAccount = new AccountButton(this);

    /**
     * One popup instance is reused; showAccountMenu replaces its action group on every opening.
     */
    protected ActionPopupMenu pmnuChangeAccount = new ActionPopupMenu();

    /**
     * Account whose changes this pane listens to; setDefaultAccount is the only writer, so the
     * listener is always attached to exactly this object.
     */
    protected Account fDefaultAccount;

    static final long serialVersionUID = -555796912235178256L;

	/**
	 * Built once at class load through xorToChars then xorToString. Entries are read by index for
	 * resource image keys, tooltips, label text, theme colour keys, the run action name, keystroke
	 * prefixes and property names, so reordering the array changes behaviour everywhere.
	 */
	private static final String[] encodedStrings = new String[]{
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars("")),
            xorToString(xorToChars("")), xorToString(xorToChars(""))};

	/**
	 * Phone-number-to-label overrides consulted by updateAccountLabel. This static block reads
	 * encodedStrings[12], which works only because the array initializer appears earlier in the
	 * source and so runs first.
	 */
	static final
    Map<String, String> accountLabels = new HashMap<String, String>();
    static {
        accountLabels.put(xorToString(xorToChars("")), encodedStrings[12]);

        accountLabels.put(xorToString(xorToChars("")), xorToString(xorToChars("")));
        accountLabels.put(xorToString(xorToChars("")), xorToString(xorToChars("")));

        // Built from a keystroke with key code 0 and only the Ctrl modifier, so the formatted text
        // reflects the modifier alone.
        CTRL_KEY_TEXT = DesktopIntegration.formatKeyStroke(KeyStroke.getKeyStroke(0, ActionEvent.CTRL_MASK));
    }

    public MPDFrameTilePane() {
        super();
        // Any failure below is printed and swallowed, so a partly initialised pane can still be
        // shown.
        try {
            initComponents();
            // Runs after initComponents so the transfer handler is installed on a pane whose
            // children already exist.
            updateUI();

            MPDApplication app = MPDApplication.getApp();
            if (MPDApplication.isMacOS()) {
                this.lblDesktop.setShadowOffset(-1);
                this.lblMyPhone.setShadowOffset(-1);
                this.btnAccount.setShadowOffset(-1);
                this.btnAccount.setHudStyle(true);
            }
            this.setBackground(Theme.getColor(encodedStrings[2]));
            // setAction copies the action's name and icon onto the button, so the icon and null
            // text are set afterwards to override them.
            this.btnRun.setAction(Application.getInstance().getContext()
                    .getActionMap(this).get(encodedStrings[3]));
            this.btnRun.setIcon(MPDApplication.getApp().getIconFor(
                    IconSize.SMALL));
            this.btnRun.setText(null); // remove the text added from
                                        // ActionMap
            if (HudSupport.getMajorVersion() >= 6) {
                this.btnMinimize.setVisible(false);
            }
            // Enabling mouse events makes processMouseEvent receive clicks even when no mouse
            // listener is registered.
            this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            new WindowMover(this);

            // Attach property change listeners
            app.getProfileStore().addPropertyChangeListener(this);
            setDefaultAccount(app.getCurrentProfile());

            // Keys 1 to 9 select zero-based account indexes 0 to 8; for example, key 3 maps to
            // AccountSelectAction index 2.
            for (int i = 1; i <= 9; i++) {
                this.bindKeyStroke(this.accountKeyStroke(i),
                        new AccountSelectAction(this, i - 1));
            }
            // The keystroke without a digit is bound to index -1, the same id showAccountMenu uses
            // for its no-account entry.
            this.bindKeyStroke(this.accountKeyStroke(-1),
                    new AccountSelectAction(this, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void updateUI() {
        super.updateUI();
        MPDApplication.installTransferHandler(this);
    }

    /**
     * Precedence is mapped label, then raw phone number, then the default text in
     * encodedStrings[12]. With no account, phoneNumber stays null and the default text is shown.
     */
    public void updateAccountLabel() {
        String phoneNumber = null;
        if (this.fDefaultAccount != null) {
            phoneNumber = this.fDefaultAccount.getPhoneNumber();
        }
        String label = null;
        if (phoneNumber != null) {
            label = accountLabels.get(phoneNumber);
        }

        lblMyPhone.setText((label != null) ? label : (phoneNumber != null) ? phoneNumber
                : encodedStrings[12]);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() throws Exception {
        GridBagConstraints gridBagConstraints;

        ResourceMap resourceMap = Application
                .getInstance()
                .getContext()
                .getResourceMap();

        // Mac styling picks a separate icon set, drops the painted border and adds pressed icons
        // for both window buttons.
        boolean isMacStyle = this.isMacOSXStyle();
        this.btnClose.setIcon(resourceMap.getImageIcon(isMacStyle ? encodedStrings[14] : encodedStrings[16]));
        this.btnClose.setRolloverIcon(resourceMap
                .getImageIcon(isMacStyle ? encodedStrings[18] : encodedStrings[8]));
        if (isMacStyle) {
            this.btnClose.setBorderPainted(false);
            this.btnClose.setPressedIcon(resourceMap
                    .getImageIcon(encodedStrings[6]));
        }
        this.btnClose.setToolTipText(encodedStrings[11]);

        this.btnMinimize.setIcon(resourceMap.getImageIcon(isMacStyle ? encodedStrings[19] : encodedStrings[13]));
        this.btnMinimize.setRolloverIcon(resourceMap
                .getImageIcon(isMacStyle ? encodedStrings[17] : encodedStrings[7]));
        this.btnMinimize.setToolTipText(encodedStrings[20]);

        if (isMacStyle) {
            this.btnMinimize.setBorderPainted(false);
            this.btnMinimize.setPressedIcon(resourceMap
                    .getImageIcon(encodedStrings[9]));
        }

        this.setLayout(this.fLayout);

        this.lblMyPhone.setHorizontalAlignment(SwingConstants.TRAILING);
        this.lblMyPhone.setText(encodedStrings[12]);
        this.lblMyPhone.setShadowStyle(1);

        this.btnRun.setMargin(new Insets(2, 2, 2, 2));
        this.btnRun.setFocusable(false);
        this.btnRun.setHudStyle(true);
        this.btnRun.setFocusCycleRoot(false);

        this.lblDesktop.setText(encodedStrings[10]);
        this.lblDesktop.setShadowStyle(1);

        // The leading text position puts the account name to the left of its icon;
        // refreshAccountButton later replaces the placeholder text.
        this.btnAccount.setHorizontalTextPosition(SwingConstants.LEADING);
        this.btnAccount.setHudStyle(true);
        this.btnAccount.setText(" ");
        this.btnAccount.setIcon(resourceMap.getImageIcon(encodedStrings[15]));
        this.btnAccount.setFocusCycleRoot(false);
        this.btnAccount.setFocusable(false);
        this.btnAccount.addActionListener(this);
        this.btnAccount.setToolTipText("");

        this.pnlTitle.add(this.lblMyPhone);
        this.pnlTitle.add(this.btnRun);
        this.pnlTitle.add(this.lblDesktop);

        // Close goes in column 0, minimize in column 1 and the account button in column 3.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 0, 0);
        this.add(this.btnClose, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        this.add(this.btnMinimize, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 2, 4);
        this.add(this.btnAccount, gridBagConstraints);
        // The title strip spans all four columns with full horizontal weight, so it centres across
        // the whole bar and overlaps the buttons placed above.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;

        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;

        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        this.add(this.pnlTitle, gridBagConstraints);
    }

    @Override
    protected void paintComponent(Graphics g) {

        // The window's active state decides between the highlighted and the flat background.
        Window window = SwingUtilities.getWindowAncestor(this);
        int offsetX = 0;
        int offsetY = 0;
        g.translate(offsetX, offsetY);

        int width = this.getWidth();
        int height = this.getHeight();

        if (window.isActive()) {
            Graphics2D g2 = (Graphics2D) g;
            // The current hints are saved here and restored after drawing so that child components
            // paint with the original settings.
            Object aa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            Object rr = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            g2.translate(offsetX, offsetY);

            if (this.isMacOSXStyle()) {
                // Vertical grey gradient ending at height - 2; with a height of 22 it runs from
                // row 0 to row 20, and the two lines below finish the bottom edge.
                g2.setPaint(new GradientPaint(0, 0, new Color(237, 237, 237), 0, height - 2, new Color(158, 162, 164), false));
                g2.fillRect(0, 0, width, height);

                g2.setColor(new Color(245, 245, 245));
                g2.drawLine(0, 0, width - 1, 0);

                g.setColor(new Color(100, 100, 100));
                g.drawLine(0, height - 2, width - 1, height - 2);

                g.setColor(new Color(184, 184, 184));
                g.drawLine(0, height - 1, width - 1, height - 1);

            } else {
                // Translucent black-to-white overlay over the whole height, then a white gloss
                // over the top half; with a height of 22 the gloss fills rows 0 to 10.
                g2.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 64), 0, height - 1, new Color(0, 0, 0, 64), false));
                g2.fillRect(0, 0, width, height);
                g2.setPaint(new GradientPaint(0, 0, new Color(255, 255, 255, 96), 0, height / 2, new Color(255, 255, 255, 48)));
                g2.fillRect(0, 0, width, height / 2);
                g2.setColor(new Color(255, 255, 255, 252));
                g2.drawLine(0, 0, width - 1, 0);

                g2.setColor(new Color(255, 255, 255, 200));
                g2.drawLine(0, 1, 0, height - 1);
                g2.drawLine(width - 1, 1, width - 1, height - 1);
                g2.drawLine(0, height - 1, width - 1, height - 1);
                g2.setColor(new Color(0, 0, 0, 24));
                g2.drawLine(0, height - 2, width - 1, height - 2);
            }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, rr);

        } else {
            // Inactive windows get a flat background plus one bottom line in a theme colour.
            g.setColor(this.getBackground());
            g.fillRect(0, 0, width, height);
            g.setColor(Theme.getColor(encodedStrings[0]));
            g.drawLine(0, height - 1, width - 1, height - 1);

        }
        g.translate(-offsetX, -offsetY);
    }

    protected boolean isMacOSXStyle() {
        return MPDApplication.getApp().getDesktopIntegration().isMacOSXLookAndFeel();
    }

    /**
     * On major version 6 or later the main frame is hidden instead of closed. Otherwise
     * WINDOW_CLOSING is dispatched so the window's own close handling runs; nothing happens if the
     * pane has no window ancestor.
     */
    public void closeWindow() {
        if (HudSupport.getMajorVersion() >= 6) {
            MPDApplication.setMainFrameVisible(false);
            return;
        }

        Window parent = SwingUtilities.getWindowAncestor(this);
        if (parent != null) {
            parent.dispatchEvent(new WindowEvent(parent,
                    WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Hides the main frame rather than iconifying it.
     */
    public void minimizeWindow() {
        MPDApplication.setMainFrameVisible(false);
    }

    /**
     * Each source is checked on its own, and events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnClose) {
            closeWindow();
        }

        if (e.getSource() == btnMinimize) {
            minimizeWindow();
        }

        if (e.getSource() == btnAccount) {
            showAccountMenu();
        }
    }

    /**
     * Bound to btnRun through the application ActionMap in the constructor; holding Ctrl selects
     * the RUN_ALT paste mode instead of RUN.
     */
    @Action
    public void run(final ActionEvent evt) {
        if (BitFlags.hasFlag(evt.getModifiers(),
                ActionEvent.CTRL_MASK)) {
            ((MPDApplication) Application.getInstance()).handleTransfer(PasteMode.RUN_ALT, null);
        } else {
            ((MPDApplication) Application.getInstance()).handleTransfer(PasteMode.RUN, null);
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // The superclass call comes first so registered mouse listeners still see the event before
        // the double-click check.
        super.processMouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_CLICKED) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Only a left-button double click hides the window; single clicks and other
                // buttons are left to the superclass.
                if (e.getClickCount() == 2) {
                    this.minimizeWindow();
                }
            }
        }
    }

    /**
     * Hides the button when there is no account. Revalidation is needed because the button's text,
     * and therefore its width, changes.
     */
    protected void refreshAccountButton() {
        this.btnAccount.setVisible(this.fDefaultAccount != null);
        this.btnAccount.setText((this.fDefaultAccount != null) ? this.fDefaultAccount.toString() : null);
        this.revalidate();
        this.repaint();
    }

    /**
     * The menu is rebuilt on every opening so it lists the current profiles. Numbering starts at
     * 1, matching the constructor's bindings for the first nine accounts.
     */
    protected void showAccountMenu() {
        ActionGroup rootGroup = new ActionGroup();

        int i = 1;
        ActionGroup accountGroup = new ActionGroup();
        for (Account account : MPDApplication.getApp().getProfileStore().getProfiles()) {
            accountGroup.add(new ChangeAccountAction(account, this.accountKeyStroke(i++)));
        }
        rootGroup.add(accountGroup);

        // The no-account entry sits in its own group, so it appears separately from the profile
        // list.
        ActionGroup noAccountGroup = new ActionGroup();
        noAccountGroup.add(new ChangeAccountAction(null, this.accountKeyStroke(-1)));
        rootGroup.add(noAccountGroup);

        this.pmnuChangeAccount.setActionGroup(rootGroup);
        this.btnAccount.showPopupMenu(this.pmnuChangeAccount);
    }

    protected void setDefaultAccount(Account account) {
        // Uses an identity comparison, so setting the same account again is a no-op and never
        // registers a duplicate listener. Null is accepted and clears both the button and the
        // label.
        if (this.fDefaultAccount != account) {
            if (this.fDefaultAccount != null) {
                this.fDefaultAccount.removePropertyChangeListener(this);
            }

            this.fDefaultAccount = account;

            if (this.fDefaultAccount != null) {
                this.fDefaultAccount.addPropertyChangeListener(this);
            }

            this.refreshAccountButton();
            this.updateAccountLabel();
        }
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();

        // Listen for source changes
        if (evt.getSource() == MPDApplication.getApp().getProfileStore()) {
            if (!propName.equals(encodedStrings[22])) {
                return;
            }
            setDefaultAccount((Account) evt.getNewValue());
            return;
        }

        // From the current account, two property names refresh the button and a third refreshes
        // the label; events from other sources fall through unhandled.
        if (evt.getSource() instanceof Account) {
            if (propName.equals(encodedStrings[23])
                    || propName.equals(encodedStrings[24])) {
                this.refreshAccountButton();
                return;
            }
            if (propName.equals(encodedStrings[21])) {
                this.updateAccountLabel();
            }
        }
    }

    /**
     * Uses the action's value under encodedStrings[1] as the shared key linking the input map and
     * action map. WHEN_IN_FOCUSED_WINDOW lets the key fire from anywhere in the focused window,
     * and a second action with the same key replaces the first.
     */
    protected void bindKeyStroke(KeyStroke key, javax.swing.Action action) {
        String actionKey = (String) action.getValue(encodedStrings[1]);
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, actionKey);
        this.getActionMap().put(actionKey, action);
    }

    /**
     * Appends the id to a platform-specific prefix, so id 3 yields the prefix followed by 3, while
     * a negative id yields the bare prefix. KeyStroke.getKeyStroke(String) returns null when the
     * text cannot be parsed.
     */
    protected KeyStroke accountKeyStroke(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append(MPDApplication.isMacOS() ? encodedStrings[5] : encodedStrings[4])
                .append(id >= 0 ? id : "");
        return KeyStroke.getKeyStroke(sb.toString());
    }

    /**
     * Arrays of two or more characters are returned unchanged. A single character is XORed with
     * 123, and an empty array is returned as is.
     */
    private static char[] xorToChars(String word) {
		char[] toCharArray = word.toCharArray();
		if (toCharArray.length >= 2)
			return toCharArray;
		if (toCharArray.length != 0)
			toCharArray[0] = (char) (toCharArray[0] ^ 123);

		return toCharArray;
	}

	/**
	 * XORs each character in place with a mask chosen by position mod 5 (60, 119, 58, 3, 123); for
	 * example, index 7 uses mask 58. The result is interned, and the passed array is modified.
	 */
	private static String xorToString(char[] cArray) {
		int mask;
		for (int i = 0; i < cArray.length; i++) {
			switch (i % 5) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 119;
				break;
			case 2:
				mask = 58;
				break;
			case 3:
				mask = 3;
				break;
			default:
				mask = 123;
				break;
			}
			cArray[i] = ((char) (cArray[i] ^ mask));
		}
		return new String(cArray).intern();
	}
}
