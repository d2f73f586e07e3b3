package com.jp.app.mpd.gui.phone;

/**
 * The track the phone is playing.
 */
public class CurrentTrack {
    private final String fName;

    public CurrentTrack(String name) {
        fName = name;
    }

    public String getName() {
        return fName;
    }
}
