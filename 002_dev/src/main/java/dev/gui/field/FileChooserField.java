/*
 * Combines a text field with an optional chooser button into one path editor. Typing in the field
 * reaches pathChanged through the document listener. setPath, and a file chosen through the
 * button, write the text with fSetting raised so the listener stays quiet, then call pathChanged
 * once themselves. pathChanged compares the last reported path with the current text and fires
 * PROP_PATH only on a real change, so setting the same path twice fires once. actionPerformed
 * opens either an AWT FileDialog or a JFileChooser, depending on fNativeDialog.
 */
package dev.gui.field;

import dev.gui.ExtensionFileFilter;
import dev.gui.JTextFieldEx;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A path field: a text field and a button that opens a file chooser. Each change of the path, typed
 * or chosen, is fired as a property change named {@link #PROP_PATH}.
 */
public class FileChooserField extends JPanel implements ActionListener, DocumentListener {

    public static final String PROP_PATH = "";

    protected JTextFieldEx fTextField = new JTextFieldEx();
    protected AbstractButton fButton;
    protected String[][] fFilters;
    protected boolean fNativeDialog;
    /**
     * Last path reported by pathChanged; it becomes the old value of the next property change.
     */
    protected String fPath;
    /**
     * True only while setPath writes the text. setText can raise a remove and then an insert
     * event, and this flag keeps them from firing in-between values such as the cleared field.
     */
    private boolean fSetting;

    public FileChooserField() {
        super(new BorderLayout());
        add(fTextField, BorderLayout.CENTER);
        fTextField.getDocument().addDocumentListener(this);
    }

    public JTextField getTextField() {
        return fTextField;
    }

    /**
     * Unhooks and removes any earlier button so it no longer opens the chooser; null leaves the
     * field without a button.
     */
    public void setButton(AbstractButton button) {
        if (fButton != null) {
            fButton.removeActionListener(this);
            remove(fButton);
        }
        fButton = button;
        if (button != null) {
            button.addActionListener(this);
            add(button, BorderLayout.EAST);
        }
        revalidate();
    }

    public void setNativeDialog(boolean nativeDialog) {
        fNativeDialog = nativeDialog;
    }

    /**
     * @param filters pairs of {description, extensions} offered by the chooser, the first one selected
     */
    public void setFilters(String[][] filters) {
        fFilters = filters;
    }

    /**
     * @return the text of the field, or null when it is empty
     */
    public String getPath() {
        String text = fTextField.getText();
        // Mapping empty text to null makes an empty field and setPath(null) report the same value.
        return text.length() == 0 ? null : text;
    }

    public void setPath(String path) {
        fSetting = true;
        try {
            // Null is stored as empty text, which getPath turns back into null.
            fTextField.setText(path == null ? "" : path);
        } finally {
            fSetting = false;
        }
        // Runs after the flag is cleared, so exactly one check sees the final text rather than
        // each document event.
        pathChanged();
    }

    public void setFile(File file) {
        setPath(file == null ? null : file.getPath());
    }

    /**
     * @return the path trimmed, or null when nothing is left
     */
    public String normalizePath(String path) {
        // Example: " x " gives "x", and "  " gives null.
        String trimmed = path == null ? "" : path.trim();
        return trimmed.length() == 0 ? null : trimmed;
    }

    protected void pathChanged() {
        String old = fPath;
        fPath = getPath();
        // Objects.equals treats two nulls as equal, so clearing an already empty field fires
        // nothing.
        if (!Objects.equals(old, fPath)) {
            firePropertyChange(PROP_PATH, old, fPath);
        }
    }

    /**
     * Lets the user choose a file and takes it as the path.
     */
    public void actionPerformed(ActionEvent e) {
        // Trimming only seeds the dialog; the field's own text is unchanged unless a file is
        // chosen.
        String path = normalizePath(getPath());
        File current = path == null ? null : new File(path);
        File chosen = null;
        if (fNativeDialog) {
            Window window = SwingUtilities.getWindowAncestor(this);
            // FileDialog needs a Dialog or Frame owner; a panel in neither gets a null Frame
            // owner.
            FileDialog dialog = window instanceof Dialog ? new FileDialog((Dialog) window)
                : new FileDialog(window instanceof Frame ? (Frame) window : null);
            if (current != null) {
                dialog.setDirectory(current.getParent());
                dialog.setFile(current.getName());
            }
            dialog.setVisible(true);
            // getFile stays null when the user cancels.
            if (dialog.getFile() != null) {
                chosen = new File(dialog.getDirectory(), dialog.getFile());
            }
            dialog.dispose();
        } else {
            JFileChooser chooser = new JFileChooser();
            if (current != null) {
                chooser.setSelectedFile(current);
            }
            if (fFilters != null) {
                // Walking backwards makes fFilters[0] the last filter passed to setFileFilter, so
                // it ends up selected. With {A, B}, B is added and selected, then A is added and
                // selected.
                for (int i = fFilters.length - 1; i >= 0; i--) {
                    ExtensionFileFilter filter = new ExtensionFileFilter(fFilters[i][0], fFilters[i][1]);
                    chooser.addChoosableFileFilter(filter);
                    chooser.setFileFilter(filter);
                }
            }
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                chosen = chooser.getSelectedFile();
            }
        }
        // A cancelled dialog leaves the path untouched; setFile goes through setPath, so a real
        // change fires once.
        if (chosen != null) {
            setFile(chosen);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        // Insert, remove and attribute changes all take the same path through changedUpdate.
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        // Skipped while setPath writes, because setPath reports the change itself.
        if (!fSetting) {
            pathChanged();
        }
    }
}
