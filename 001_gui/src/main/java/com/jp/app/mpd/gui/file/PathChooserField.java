package com.jp.app.mpd.gui.file;

import dev.gui.field.FileChooserField;

/**
 * The path field of the file page: a typed or chosen path goes to the page.
 */
public class PathChooserField extends FileChooserField {
    static final long serialVersionUID = 1L;

    /** @param page the page that listens to the path */
    public PathChooserField(FileView_Main page) {
    }
}
