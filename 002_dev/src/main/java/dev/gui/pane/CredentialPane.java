/*
 * Edits one set of credentials: a named entry picked from a combo box, a user name, a domain and a
 * password typed twice. The combo lists either the names passed to the constructor (fixed) or the
 * keys of a static preset map (editable). For a selected name, refreshUserName fills the user name
 * from the current Credentials or from that map. showCredentials copies a Credentials object into
 * the fields. validateInput checks the fields in order and reports the first problem, and
 * applyCredentials writes the fields back into the Credentials, creating one if needed. All
 * captions and preset keys are built once in the static initializer, which runs before any
 * instance field initializer reads labels.
 */
package dev.gui.pane;

import dev.gui.DividerLabel;
import dev.gui.JCDialog;
import dev.gui.JComboBoxEx;
import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.gui.FormPart;
import dev.util.StringUtils;
import dev.util.Credentials;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CredentialPane extends JPanel implements FormPart {
    public final static String keyPreset1;

    public final static String keyPreset2;

    public final static String keyPreset3;

    public final static String keyPreset4;

    public final static String keyPreset5;

    public final static String keyPreset6;

    public final static String keyPreset7;

    public final static String keyPreset8;

    public final static String keyPreset9;

    public final static String keyPreset10;

    public final static String keyPreset11;

    /**
     * Maps each preset key shown in the combo to a default user name; refreshUserName uses it when
     * the selection does not match the current credentials.
     */
    public final static HashMap presetUserNames;

    /**
     * labels is declared further down but is filled by the static initializer, which finishes
     * before this instance initializer runs, so labels[0] is already set here.
     */
    DividerLabel userDivider = new DividerLabel(labels[0]);

    JLabel userLabel = new JLabel();

    JComboBoxEx userCombo = new JComboBoxEx();

    JLabel userNameLabel = new JLabel();

    JTextFieldEx userNameField = new JTextFieldEx();

    DividerLabel domainDivider = new DividerLabel(labels[1]);

    JLabel domainLabel = new JLabel();

    JTextFieldEx domainField = new JTextFieldEx();

    JLabel passwordLabel = new JLabel();

    JPasswordFieldEx passwordField = new JPasswordFieldEx();

    /**
     * Held by reference: showCredentials reads it, and applyCredentials writes the field values
     * into this same object or creates one when it is null.
     */
    protected Credentials credentials;

    GridBagLayout layout = new GridBagLayout();

    JLabel confirmLabel = new JLabel();

    JPasswordFieldEx confirmPasswordField = new JPasswordFieldEx();

    public CredentialPane(String[] userList) {
        try {
            layoutComponents();
            // A caller-supplied list fixes the choices, so the combo is made non-editable;
            // otherwise the preset names are offered and free typing is allowed. This overrides
            // the setEditable(true) done in layoutComponents.
            if (userList != null) {
                //
                // if the user supplied comboxbox items,
                // disable the editing of it
                //
                userCombo.setModel(
                    new DefaultComboBoxModel(userList));
                userCombo.setEditable(false);
            }
            else {
                //
                // use defaults
                //
                userCombo.setModel(
                    new DefaultComboBoxModel(
                        (String[]) presetUserNames.keySet().toArray(
                            new String[presetUserNames.keySet().size()])));
                userCombo.setEditable(true);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public CredentialPane() {
        this(null);
    }

    private void layoutComponents()
        throws Exception {
        setLayout(layout);
        // Each setLabelFor pairs a caption with its field, so the mnemonic key moves focus to that
        // field, e.g. 'U' to the user name field.
        userNameLabel.setDisplayedMnemonic('U');
        userNameLabel.setLabelFor(userNameField);
        userNameLabel.setText(labels[6]);
        userLabel.setDisplayedMnemonic('D');
        userLabel.setLabelFor(userCombo);
        userLabel.setText(labels[4]);
        userCombo.setEditable(true);
        // The listener gets this pane and is added before the constructor installs the combo
        // model.
        userCombo.addItemListener(new CredentialSelectionListener(this));
        domainLabel.setDisplayedMnemonic('L');
        domainLabel.setLabelFor(domainField);
        domainLabel.setText(labels[5]);
        passwordLabel.setDisplayedMnemonic('P');
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(labels[3]);
        domainField.setPreferredWidth(150);
        domainField.setMinimumWidth(150);
        passwordField.setPreferredWidth(150);
        passwordField.setMinimumWidth(150);
        passwordField.setMasked(true);
        passwordField.setToolTipText("");
        confirmLabel.setText(labels[2]);
        confirmPasswordField.setMinimumWidth(150);
        confirmPasswordField.setPreferredWidth(150);
        confirmPasswordField.setToolTipText("");
        confirmPasswordField.setMasked(true);
        domainDivider.setStyle(DividerLabel.STYLE_ETCHED);
        userDivider.setStyle(DividerLabel.STYLE_ETCHED);
        // Column 0 holds captions and column 1 holds fields. Rows 1 to 7 run: user divider, user
        // combo, user name, domain divider, domain, password, confirm. Dividers span both columns,
        // and GridBagLayout places items by these constraints, not by the order of add calls.
        add(userDivider, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        add(userCombo, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 5, 0, 0), 0, 0));
        add(userNameField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));
        add(domainDivider, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 0), 0, 0));
        // Weight 0 and fill NONE keep the domain and password fields at their set widths of 150
        // instead of stretching like the combo and user name field.
        add(domainField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    10, 5, 0, 0), 0, 0));
        add(passwordField, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    5, 5, 0, 0), 0, 0));
        add(confirmLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    5, 0, 0, 0), 0, 0));
        add(userLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    10, 0, 0, 0), 0, 0));
        add(userNameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    5, 0, 0, 0), 0, 0));
        add(domainLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    10, 0, 0, 0), 0, 0));
        add(passwordLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    5, 0, 0, 0), 0, 0));
        add(confirmPasswordField, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                    5, 5, 0, 0), 0, 0));
        confirmLabel.setDisplayedMnemonic('C');
        confirmLabel.setLabelFor(confirmPasswordField);
    }

    protected void refreshUserName() {
        // If the selected name is the one stored in the current credentials, the stored user name
        // wins. Otherwise a preset user name is used if one exists, and with neither the field
        // keeps its text. For example, a typed name that is not a preset key, with no matching
        // credentials, leaves the field unchanged.
        if (credentials != null &&
            userCombo.getSelectedItem() != null &&
            userCombo.getSelectedItem().equals(credentials.getName())) {
            userNameField.setText(credentials.getUserName());
        }
        else if (presetUserNames.get(userCombo.getSelectedItem()) != null) {
            userNameField
                .setText((String) presetUserNames
                    .get(userCombo.getSelectedItem()));
        }
        // Moving the caret to 0 shows the start of a long user name rather than its end.
        userNameField.setCaretPosition(0);
    }

    public void showCredentials() {
        if (credentials != null) {
            // Selecting the stored name may not match any combo entry when the combo is
            // non-editable. Both password fields get the same value, so the confirmation check
            // passes until one field is edited.
            userCombo.setSelectedItem(credentials.getName());
            userNameField.setText(credentials.getUserName());
            userNameField.setCaretPosition(0);
            domainField.setText(credentials.getDomain());
            passwordField.setText(credentials.getPassword());
            confirmPasswordField.setText(credentials.getPassword());
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure: name, user name, domain, then
     * password match. Only that field gets focus and only one error dialog is shown. A name of
     * only spaces, for example, trims to "" and gives the labels[9] message.
     */
    public boolean validateInput() {
        String flash = null;
        boolean valid = true;
        //
        // validate
        //
        if (userCombo.getSelectedItem() == null ||
            ((String) userCombo.getSelectedItem()).trim().equals("")) {
            flash = labels[9];
            userCombo.requestFocus();
            valid = false;
        }
        else if (userNameField.getText().trim().length() == 0) {
            flash = labels[10];
            userNameField.requestFocus();
            valid = false;
        }
        else if (domainField.getText().trim().length() == 0) {
            flash = labels[7];
            domainField.requestFocus();
            valid = false;
        }
        else if ( !StringUtils.equals(
            new String(passwordField.getPassword()),
            new String(confirmPasswordField.getPassword()))) {
            flash = labels[8];
            confirmPasswordField.requestFocus();
            valid = false;
        }
        if (!valid) {
            JCDialog.showError(this, flash);
        }
        return valid;
    }

    /**
     * Applies the field values without validating them. Call validateInput first if invalid input
     * must not reach the credentials object.
     */
    public void applyCredentials() {
        if (credentials == null) {
            credentials = new Credentials();
        }
        credentials.setName((String) userCombo.getSelectedItem());
        credentials.setUserName(userNameField.getText());
        credentials.setDomain(domainField.getText());
        // An empty password field stores an empty string; otherwise the chars are copied into a
        // new String.
        if (passwordField.getPassword().length == 0) {
            credentials.setPassword("");
        }
        else {
            credentials.setPassword(
                String.valueOf(
                    passwordField.getPassword()));
        }
    }

    public void setCredentials(Credentials information) {
        credentials = information;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    @Override
    public void setEnabled(
        boolean enable) {
        // Children are changed only when the panel's own state really changes, so a repeated
        // setEnabled(false) does no work. The loop reaches direct children only, which here are
        // every caption, field and divider added in layoutComponents.
        if (isEnabled() != enable) {
            super.setEnabled(enable);
            //
            // set the enabled state
            // for all child components
            //
            for (int i = 0; i < getComponentCount(); i++) {
                getComponent(i).setEnabled(enable);
            }
        }
    }

    @Override
    public void requestFocus() {
        // Focus always goes to the name combo, the first input in the form.
        userCombo.requestFocus();
    }

    private final static String[] labels;

    // A single character is masked with 0x0c; longer text is returned unchanged.
    private static char[] xorDecode(String str) {
        // The do/while body runs once: any length other than 1 returns at once, so the count == 0
        // condition is never reached with a zero count.
        char chars[] = str.toCharArray();
        int count;
        do {
            count = chars.length;
            if (count != 1) {
                return chars;
            }
        } while (count == 0);
        chars[0] ^= 0x0c;
        return chars;
    }

    // Every character is masked with a repeating five-value key.
    private static String toInternedString(char[] chars) {
        int i = 0;
        // The key depends on the index modulo 5, so the five keys repeat; for example index 7
        // gives 7 % 5 = 2, key 0x5e. interning makes equal results share one String instance.
        if (chars.length > 0) do {
            int index = i % 5;
            int xorKey;
            switch (index) {
            case 0: {
                xorKey = 0x5f;
                break;
            }
            case 1: {
                xorKey = 0x02;
                break;
            }
            case 2: {
                xorKey = 0x5e;
                break;
            }
            case 3: {
                xorKey = 0x66;
                break;
            }
            default: {
                xorKey = 0x0c;
                break;
            }
            }
            chars[i] ^= xorKey;
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        // The preset keys and the eleven captions are each built from xorDecode and then
        // toInternedString. labels is assigned only after all eleven entries are filled.
        String[] base = new String[11];
        keyPreset11 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset7 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset9 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset1 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset10 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset3 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset8 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset6 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset2 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset5 = toInternedString(CredentialPane.xorDecode(""));
        keyPreset4 = toInternedString(CredentialPane.xorDecode(""));
        base[0] = toInternedString(CredentialPane.xorDecode(""));
        base[1] = toInternedString(CredentialPane.xorDecode(""));
        base[2] = toInternedString(CredentialPane.xorDecode(""));
        base[3] = toInternedString(CredentialPane.xorDecode(""));
        base[4] = toInternedString(CredentialPane.xorDecode(""));
        base[5] = toInternedString(CredentialPane.xorDecode(""));
        base[6] = toInternedString(CredentialPane.xorDecode(""));
        base[7] = toInternedString(CredentialPane.xorDecode(""));
        base[8] = toInternedString(CredentialPane.xorDecode(""));
        base[9] = toInternedString(CredentialPane.xorDecode(""));
        base[10] = toInternedString(CredentialPane.xorDecode(""));
        labels = base;
        presetUserNames = new HashMap();
        presetUserNames.put(
            CredentialPane.keyPreset2,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset3,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset4,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset10,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset6,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset7,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset1,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset8,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset11,
            toInternedString(CredentialPane.xorDecode("")));
        presetUserNames.put(
            CredentialPane.keyPreset9,
            toInternedString(CredentialPane.xorDecode("")));
        // keyPreset10 was already put above; this second put replaces its value, so the map keeps
        // the later user name for that key.
        presetUserNames.put(
            CredentialPane.keyPreset10,
            toInternedString(CredentialPane.xorDecode("")));
    }
}
