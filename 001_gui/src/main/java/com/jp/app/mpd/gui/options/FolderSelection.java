/*
 * Pairs a phone folder with a selection flag; the folder is set only by the constructor, while the
 * flag can change later.
 */
package com.jp.app.mpd.gui.options;

import com.jp.app.mpd.gui.phone.Folder;

public class FolderSelection {
    protected Folder folder;
    protected boolean selected;

    public FolderSelection(Folder folder, boolean selected) {
        this.folder = folder;
        this.selected = selected;
    }

    public Folder getFolder() {
        return folder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
