package com.jp.app.mpd.gui.phone;

/** A folder on the phone that the user can pick. */
public class Folder {
}
