package com.jp.app.mpd.gui.file;

import com.jp.app.mpd.gui.BaseActionTask;
import com.jp.app.mpd.gui.MPDActionView;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.PlayerNames;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

import org.jdesktop.application.Action;

/**
 * The file view: the user picks a file or types a URL, sees a preview of it and sends it to the phone.
 */
public class FileView extends MPDActionView {

    static final String VIEW_NAME = "file";
    static final String SEND_ACTION = "sendFile";
    static final String PROP_SEND_ENABLED = "sendEnabled";

    static int flowState;

    protected final PropertyChangeSupport fChangeSupport = new PropertyChangeSupport(this);
    protected final FileView_Main fPage;
    protected boolean fSendEnabled;
    protected BaseActionTask fTask;
    protected SwingWorker<BufferedImage, Void> fPreviewWorker;

    public FileView(MPDApplication app) {
        super(app, VIEW_NAME);
        fPage = new FileView_Main(this);
    }

    public JComponent getComponent() {
        return fPage;
    }

    public void activate() {
        fPage.activate();
    }

    /** Sends the chosen file or URL. */
    @Action(enabledProperty = PROP_SEND_ENABLED)
    public void sendFile() {
        send(false);
    }

    public javax.swing.Action[] getActions() {
        return new javax.swing.Action[] { getDefaultAction() };
    }

    public javax.swing.Action getDefaultAction() {
        return fApplication.getContext().getActionMap(this).get(SEND_ACTION);
    }

    public boolean isSendEnabled() {
        return fSendEnabled;
    }

    /** Enables sending when the page holds a readable file or a URL. */
    public void updateState() {
        boolean old = fSendEnabled;
        fSendEnabled = fPage.hasSelection();
        fChangeSupport.firePropertyChange(PROP_SEND_ENABLED, old, fSendEnabled);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        fChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        fChangeSupport.removePropertyChangeListener(listener);
    }

    /** @return true while a send or a preview of this view is running. */
    public boolean isBusy() {
        return (fTask != null && !fTask.isDone()) || (fPreviewWorker != null && !fPreviewWorker.isDone());
    }

    @Override
    public BaseActionTask send(boolean alternate) {
        BaseActionTask task = super.send(alternate);
        if (task != null) {
            fTask = task;
        }
        return task;
    }

    public void previewFile(File file) {
        preview(file, file.getName());
    }

    public void previewURL(URL url) {
        preview(url, url.toString());
    }

    /** Reads the image (off the event thread when called on it) and shows it if the page still holds the source. */
    protected void preview(final Object source, final String name) {
        if (!EventQueue.isDispatchThread()) {
            final BufferedImage image = FilePreview.read(source);
            EventQueue.invokeLater(() -> showPreview(source, image, name));
            return;
        }
        fPreviewWorker = new SwingWorker<BufferedImage, Void>() {
            @Override
            protected BufferedImage doInBackground() {
                return FilePreview.read(source);
            }

            @Override
            protected void done() {
                try {
                    showPreview(source, get(), name);
                } catch (Exception exc) {
                    showPreview(source, null, name);
                }
            }
        };
        fPreviewWorker.execute();
    }

    protected void showPreview(Object source, BufferedImage image, String name) {
        if (source == fPage.getFile() || source == fPage.getURL()) {
            fPage.getFilePreview().showImage(image, name);
        }
    }

    /** Takes a file, the first of a list of files, or a URL, as the page's path. */
    public void paste(Object data) {
        if (data instanceof List && !((List<?>) data).isEmpty()) {
            data = ((List<?>) data).get(0);
        }
        if (data instanceof File) {
            fPage.setPath(((File) data).getPath());
        } else if (data != null) {
            fPage.setPath(data.toString());
        }
    }

    /** @return a task that sends the file path or the URL, or null when the page holds neither. */
    protected BaseActionTask createTask(boolean alternate) {
        File file = fPage.getFile();
        URL url = fPage.getURL();
        String target = file != null ? file.getPath() : url != null ? url.toString() : null;
        if (target == null) {
            return null;
        }
        return new BaseActionTask(fApplication, this,
                alternate ? PlayerNames.SECOND_DIRECT_PLAYER : PlayerNames.FIRST_DIRECT_PLAYER, target);
    }
}
