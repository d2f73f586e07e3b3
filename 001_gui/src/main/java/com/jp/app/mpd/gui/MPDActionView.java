package com.jp.app.mpd.gui;

import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jdesktop.application.ResourceMap;

import com.jp.app.mpd.gui.uikit.ToolItem;

/** A view that sends what it holds: pasted data goes in, its task sends it to the phone. */
public abstract class MPDActionView implements ToolItem {
    protected final MPDApplication fApplication;
    protected final String fViewName;

    protected MPDActionView(MPDApplication app, String name) {
        fApplication = app;
        fViewName = name;
    }

    public String getViewName() {
        return fViewName;
    }

    public Preferences getPreferences() {
        return fApplication.getPreferences().node(fViewName);
    }

    protected ResourceMap getResourceMap() {
        return fApplication.getContext().getResourceMap(getClass());
    }

    public String getText() {
        return getResourceMap().getString("text");
    }

    public String getDescription() {
        return getResourceMap().getString("description");
    }

    public Icon getIcon() {
        return null;
    }

    public KeyStroke getKeyStroke() {
        return null;
    }

    /** Takes pasted or dropped data: a list of files, a URL or a text. */
    public abstract void paste(Object data);

    /** @return the task that sends what the view holds, or <code>null</code> when it holds nothing. */
    protected abstract BaseActionTask createTask(boolean alternate);

    /** Sends what the view holds with its player, or its alternate player. */
    public BaseActionTask send(boolean alternate) {
        BaseActionTask task = createTask(alternate);
        if (task != null)
            fApplication.getContext().getTaskService().execute(task);
        return task;
    }
}
