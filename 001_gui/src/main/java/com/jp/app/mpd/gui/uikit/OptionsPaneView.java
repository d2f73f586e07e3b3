/*
 * Lays out a two-column grid of system options, reads their starting values from the
 * DesktopIntegration in the constructor, and writes them back in apply. Apply and Cancel both go
 * to actionPerformed, which applies only for Apply and then disposes the enclosing window either
 * way. The dock icon box is shown only on macOS and the launch box only on Windows, and apply
 * writes each one only on its own system, so a hidden box never changes a setting.
 */
package com.jp.app.mpd.gui.uikit;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The system options: the tray notification provider, the keyboard shortcut, the dock icon (macOS) and
 * the launch at start-up (Windows). Apply sets them and closes the window.
 */
public class OptionsPaneView extends JPanel implements ActionListener {
    static final long serialVersionUID = 1L;

    protected final DesktopIntegration fIntegration;
    protected final JComboBox<Platform> cbxTrayProvider = new JComboBox<Platform>();
    protected final JComboBox<ShortcutAction> cbxShortcut = new JComboBox<ShortcutAction>();
    protected final JCheckBox chkDockIcon = new JCheckBox("Show the dock icon");
    protected final JCheckBox chkLaunchAtStartup = new JCheckBox("Launch at start-up");
    JButton btnApply = new JButton("Apply");
    protected final JButton btnCancel = new JButton("Cancel");

    public OptionsPaneView(DesktopIntegration integration) {
        super(new GridBagLayout());
        fIntegration = integration;
        setBorder(new EmptyBorder(10, 10, 10, 10));

        for (Platform provider : DesktopIntegration.getTrayNotificationsProviders())
            cbxTrayProvider.addItem(provider);
        cbxTrayProvider.setSelectedItem(integration.getTrayNotificationsProvider());
        for (ShortcutAction shortcut : integration.getAvailableShortcuts())
            cbxShortcut.addItem(shortcut);
        cbxShortcut.setSelectedItem(integration.getShortcut());
        // The combo stays filled but disabled where shortcuts are not supported.
        cbxShortcut.setEnabled(integration.isShortcutsSupported());
        chkDockIcon.setVisible(integration.isMacOSX());
        // Checked only on macOS, so the hidden box holds false elsewhere.
        chkDockIcon.setSelected(integration.isMacOSX() && integration.isDockIconVisible());
        chkLaunchAtStartup.setVisible(integration.isWindows());
        chkLaunchAtStartup.setSelected(integration.isLaunchAtWindowsStartup());

        addRow(0, new JLabel("Notifications"), cbxTrayProvider);
        addRow(1, new JLabel("Shortcut"), cbxShortcut);
        addRow(2, null, chkDockIcon);
        addRow(3, null, chkLaunchAtStartup);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        pnlButtons.add(btnApply);
        pnlButtons.add(btnCancel);
        addRow(4, null, pnlButtons);
        btnApply.addActionListener(this);
        btnCancel.addActionListener(this);
    }

    /**
     * Column 0 holds the label at its preferred size; column 1 takes all extra width (weightx 1.0)
     * and fills it horizontally. A null label leaves column 0 empty, so rows 2 to 4 line up under
     * the fields. Each row has a 5-pixel top inset.
     */
    private void addRow(int row, JComponent label, JComponent field) {
        if (label != null)
            add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Deferred with invokeLater so the task runs after the pane has been added to its window.
        SwingUtilities.invokeLater(new DefaultButtonTask(this));
    }

    /** Sets the chosen options on the desktop integration. */
    public void apply() {
        // No provider is set when none is selected, for example when the provider list is empty.
        if (cbxTrayProvider.getSelectedItem() != null)
            fIntegration.setTrayNotificationsProvider((Platform)cbxTrayProvider.getSelectedItem());
        fIntegration.setShortcut((ShortcutAction)cbxShortcut.getSelectedItem());
        if (fIntegration.isMacOSX())
            fIntegration.setDockIconVisible(chkDockIcon.isSelected());
        if (fIntegration.isWindows())
            fIntegration.setLaunchAtWindowsStartup(chkLaunchAtStartup.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnApply)
            apply();
        // The window is null when the pane is not in one; then nothing is closed.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null)
            window.dispose();
    }
}
