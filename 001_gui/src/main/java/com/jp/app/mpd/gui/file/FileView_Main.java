/*
 * Swing page for choosing an image by local path or URL: a chooser field and a FilePreview sit in
 * a rounded panel above a row of the owning FileView's actions. Property changes from the field
 * reach propertyChange, which calls updatePreview to parse the text into fFile or fURL, shows the
 * result in FilePreview, and may arm fShowPreviewInvoker. When the invoker fires, actionPerformed
 * asks the FileView to preview the selection and retries while the view is busy. hasSelection,
 * hasPreviewable and the getters read the same two fields, and each updatePreview call ends by
 * reporting to fFileView.updateState.
 */
package com.jp.app.mpd.gui.file;

import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.uikit.ActionsPane;
import com.jp.app.mpd.gui.MPDView;
import com.jp.app.mpd.gui.uikit.UIButton;
import com.jp.app.mpd.gui.uikit.Theme;

import dev.gui.DelayedInvoker;
import dev.gui.DividerLabel;
import dev.gui.ExtensionFileFilter;
import dev.gui.JTextFieldEx;
import dev.gui.field.FileChooserField;
import dev.kit.hud.TransparentPane;
import dev.kit.hud.RoundedBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.application.ActionGroup;
import org.jdesktop.application.ActionPopupMenu;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationPlatform;
import org.jdesktop.application.Updatable;

public class FileView_Main extends MPDView implements Updatable, PropertyChangeListener, ActionListener {

    /**
     * Null when built by the no-argument constructor; the page then gets no actions, and
     * updatePreview, getPreferences and actionPerformed need it non-null.
     */
    protected FileView fFileView;
    protected TransparentPane pnlImage = new TransparentPane();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    ButtonGroup bgrpImageType = new ButtonGroup();
    ActionsPane pnlButtons = new ActionsPane();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    FilePreview fFilePreview = new FilePreview(this);
    /**
     * Four pairs handed to the chooser in activate; only the second entry of the first pair feeds
     * imageFilter.
     */
    protected final static String[][] filterPairs;
    FileChooserField edtFile = new PathChooserField(this);
    /**
     * updatePreview leaves at most one of fFile and fURL non-null. A URL with the protocol in
     * strings[8], or text that is no URL, may become a readable file, and any other parsed URL
     * stays a URL.
     */
    protected File fFile;
    protected URL fURL;
    final static FileFilter imageFilter;
    /**
     * Its action events come back to actionPerformed with the invoker as source; removeNotify
     * stops it.
     */
    protected DelayedInvoker fShowPreviewInvoker = new DelayedInvoker(1000, this);
    DividerLabel lblDivider = new DividerLabel();
    final static long         serialVersionUID    = 3870804886242437592L;

    /**
     * Index use: 0 is the field property watched in propertyChange, 1 the button tooltip, 2 and 3
     * theme colour keys, 4 the icon, 5 the placeholder, 6 the view-name suffix, 7 the popup action
     * key and 8 the protocol treated as a local file.
     */
    final private static String[] strings = { decodeString(toXorChars("")), 
                                                      decodeString(toXorChars("")), 
                                                      decodeString(toXorChars("")),
                                                      decodeString(toXorChars("")), 
                                                      decodeString(toXorChars("")), 
                                                      decodeString(toXorChars("")), 
                                                      decodeString(toXorChars("")),
                                                      decodeString(toXorChars("")),
                                                      decodeString(toXorChars("")) };

    static {
        filterPairs = new String[][] { { decodeString(toXorChars("")), decodeString(toXorChars("")) },
                                                    { decodeString(toXorChars("")), decodeString(toXorChars("")) },
                                                    { decodeString(toXorChars("")), decodeString(toXorChars("")) },
                                                    { decodeString(toXorChars("")), decodeString(toXorChars("")) } };
        imageFilter = new ExtensionFileFilter("", filterPairs[0][1]);
    }

    public FileView_Main() {
        this(null);
    }

    /**
     * Any exception during layout or action setup is printed and swallowed, which can leave a
     * partly built page; the preview's popup menu offers only the strings[7] action of the
     * FileView.
     */
    public FileView_Main(FileView fileView) {
        super((fileView != null ? fileView.getViewName() : "") + strings[6]);
        fFileView = fileView;
        try {
            buildLayout();
            if (fFileView == null)
                return; // a page with no view has no actions
            pnlButtons.setActions(fFileView.getActions());
            pnlButtons.setDefaultAction(fFileView.getDefaultAction());
            setAction(pnlButtons.getDefaultAction());

            ActionMap actionMap = Application.getInstance().getContext().getActionMap(fFileView);
            ActionGroup actionGroup = new ActionGroup(new Action[] { actionMap.get(strings[7]) });
            fFilePreview.setComponentPopupMenu(new ActionPopupMenu(actionGroup));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public FileView getFileView() {
        return fFileView;
    }

    /**
     * GridBagLayout gives empty rows no height, so gaps in the gridy values add no space; inside
     * pnlImage only the preview has vertical weight, so it takes the spare height.
     */
    private void buildLayout() throws Exception {
        this.setLayout(gridBagLayout1);
        pnlImage.setPadding(4);
        pnlImage.setLayout(gridBagLayout2);
        pnlImage.setBorder(new RoundedBorder(Theme.getColor(strings[2]),
                4, 1,
                true));
        pnlImage.setFilled(true);
        pnlImage.setBackground(Theme.getColor(strings[3]));
        edtFile.addPropertyChangeListener(this);
        edtFile.setOpaque(false);

        // Assumes the chooser's text field is a JTextFieldEx, or the cast throws.
        JTextFieldEx field = (JTextFieldEx) edtFile.getTextField();
        field.setBorder(null);
        field.setPlaceholder(strings[5]);
        field.setSelectAllOnFocus(false);

        // Replaces the chooser's button with a borderless one that shows only an icon, since its
        // text is set to null.
        UIButton button = new UIButton();
        edtFile.setButton(button);
        button.setBorderless(true);
        button.setIcon(MPDApplication.getIconOf(FileView_Main.class, strings[4]));
        button.setEnabled(true);
        button.setText(null);
        button.setMargin(new Insets(3, 2, 3, 2));
        button.setToolTipText(strings[1]);

        add(pnlImage,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(10, 10, 0, 10),
                        0, 0));
        add(pnlButtons,
                new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
                                10), 0, 0));
        pnlImage.add(fFilePreview,
                new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(20, 20, 20, 20),
                        2, 0));
        pnlImage.add(edtFile, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
        pnlImage.add(lblDivider,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 0), 0, 0));
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void activate() {
        if (pnlButtons.getDefaultAction() != null) {
            pnlButtons.setActions(pnlButtons.getActions());
        }
        edtFile.requestFocusInWindow();
        if (MPDApplication.getApp().getApplicationPlatform().getType() == ApplicationPlatform.Type.MACOSX) {
            edtFile.setNativeDialog(true);
            if (FileView.flowState == 0) {
                return;
            }
        }
        edtFile.setNativeDialog(false);
        edtFile.setFilters(filterPairs);

    }

    public Action getButtonAction() {
        return pnlButtons.getDefaultAction();
    }

    public void setAction(Action action) {
        pnlButtons.setDefaultAction(action);
    }

    public File getFile() {
        return fFile;
    }

    public URL getURL() {
        return fURL;
    }

    /**
     * && binds tighter than ||: any URL counts, but a file counts only if it is readable.
     */
    public boolean hasSelection() {
        return (getURL() != null || getFile() != null && getFile().canRead());
    }

    protected ImageIcon getPreviewIcon() {
        return fFilePreview.getIcon();
    }

    public void setFile(File file) {
        edtFile.setFile(file);
    }

    public void setPath(String path) {
        edtFile.setPath(path);
    }

    public FilePreview getFilePreview() {
        return fFilePreview;
    }

    /**
     * Leaves the field unchanged when normalizePath returns null.
     */
    public void reloadText() {
        String oldPath = edtFile.normalizePath(edtFile.getPath());
        if (oldPath != null) {
            edtFile.setPath(oldPath);
        }
    }

    public void update() {
        pnlButtons.update();
    }

    public Preferences getPreferences() {
        return fFileView.getPreferences();
    }

    public boolean isReadableFile(File file) {
        return file.canRead() && !file.isDirectory();
    }

    public boolean isUrl(String check) {
        try {
            new URL(check);
            return true;
        } catch (Exception exc) {
        }
        return false;
    }

    public static boolean isPreviewable(File file) {
        return file != null && file.canRead() && !file.isDirectory()
                && imageFilter.accept(file);
    }

    /**
     * Decided only by passing the URL's path and query to imageFilter as a File; nothing is
     * fetched.
     */
    public static boolean isPreviewableUrl(URL url) {
        if (url != null) {
            return (imageFilter.accept(new File(url.getFile())));
        }
        return false;
    }

    @Override
    public void requestFocus() {
        edtFile.requestFocus();
    }

    /**
     * The argument is ignored; the field is emptied in every case.
     */
    public void clearPath(String path) {
        edtFile.setPath(null);
    }

    public void clearAndFocus() {
        edtFile.setPath(null);
        edtFile.requestFocusInWindow();
    }

    /**
     * Stops the invoker so no preview fires after the page leaves the component tree.
     */
    @Override
    public void removeNotify() {
        fShowPreviewInvoker.stop();
        super.removeNotify();
    }

    /**
     * Each call cancels a pending preview and clears the selection before parsing. If the text
     * parses as a URL but its local form fails URI parsing, as with an unescaped space, the catch
     * treats the whole text as a plain file path. Unreadable files and directories leave both
     * fields null, so no preview is armed.
     */
    protected void updatePreview(String path) {
        if (path != null) {
            fShowPreviewInvoker.stop();
            fFile = null;
            fURL = null;
            try {
                fURL = new URL(path);
                if (strings[8].equalsIgnoreCase(fURL.getProtocol())) {
                    fURL = null;
                    File file = new File(new URI(path));
                    if (!file.isDirectory() && file.canRead()) {
                        fFile = file;
                    }
                }
            } catch (Exception exc) {
                fURL = null;
                File file = new File(path);
                if (!file.isDirectory() && file.canRead()) {
                    fFile = file;
                }
            }

            if (fFile != null || fURL != null) {
                fShowPreviewInvoker.trigger();
                if (FileView.flowState != 0) {
                    fShowPreviewInvoker.stop();
                    fFile = null;
                    fURL = null;
                }
            }
        } else {
            fShowPreviewInvoker.stop();
            fFile = null;
            fURL = null;
        }
        // Reached for null and non-null paths alike, after the selection fields hold their final
        // values.
        fFileView.updateState();
    }

    /**
     * Only the field's strings[0] property is handled; with FileView.flowState at zero a file is
     * shown in preference to a URL, and the preview is cleared when neither is set.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        int flowState = FileView.flowState;
        if (evt.getSource() == edtFile
                && strings[0].equals(evt.getPropertyName())) {
            updatePreview(edtFile.getPath());
            if (getFile() != null) {
                fFilePreview.showFile(getFile());
                if (flowState == 0) {
                    return;
                }
            }
            if (getURL() != null) {
                fFilePreview.showURL(getURL());
                if (flowState == 0) {
                    return;
                }
            }
            fFilePreview.clear();
        }

    }

    /**
     * Checks the file first; with FileView.flowState at zero a set file decides the answer without
     * looking at the URL.
     */
    public boolean hasPreviewable() {
        boolean isPreviewable = false;
        if (getFile() != null) {
            isPreviewable = isPreviewable(getFile());
            if (FileView.flowState == 0) {
                return isPreviewable;
            }
        }
        if (getURL() != null) {
            isPreviewable = isPreviewableUrl(getURL());
        }
        return isPreviewable;
    }

    /**
     * Runs when the invoker fires. While the FileView is busy it re-triggers itself to retry
     * later; when idle it previews the file or URL, and with neither set it returns without
     * re-arming.
     */
    public void actionPerformed(ActionEvent e) {
        int flowState = FileView.flowState;
        if (e.getSource() == fShowPreviewInvoker) {
            if (!fFileView.isBusy()) {
                if (getFile() != null) {
                    fFileView.previewFile(getFile());
                    if (flowState == 0) {
                        return;
                    }
                }
                if (getURL() != null) {
                    fFileView.previewURL(getURL());
                    if (flowState == 0) {
                        return;
                    }
                } else {
                    return;
                }
            }
            fShowPreviewInvoker.trigger();
        }
    }

    /**
     * A one-char input has that char XORed with 57; empty or longer input passes through
     * unchanged.
     */
    private static char[] toXorChars(String string) {
        char[] data = string.toCharArray();
        if (data.length < 2) {
            if (data.length != 0) {
                data[0] ^= 57;
            }
        }
        return data;
    }
    /**
     * XORs each char in place with one of five values chosen by its index modulo 5 and returns the
     * interned String.
     */
    private static String decodeString(char[] data) {
        if (data.length > 0) {
            int x = 0;
            for (int i = 0; i < data.length; i++) {
                switch (i % 5) {
                case 0:
                    x = 58;
                    break;
                case 1:
                    x = 10;
                    break;
                case 2:
                    x = 59;
                    break;
                case 3:
                    x = 16;
                    break;
                default:
                    x = 57;
                }
                data[i] ^= x;
            }
        }
        return new String(data).intern();
    }
}
