package com.jp.app.mpd.gui.options;

import com.jp.app.mpd.gui.phone.Folder;

public class FolderSelection {
    protected Folder folder;
    protected boolean selected;

    public FolderSelection(Folder paramFolder, boolean paramBoolean) {
        selected = true;
        folder = paramFolder;
        selected = paramBoolean;
    }

    public Folder getFolder() {
        return folder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean paramBoolean) {
        selected = paramBoolean;
    }
}
