/*
 * Holds the player identifiers as compile-time constants for tasks to choose from. The file view,
 * for one, passes FIRST_DIRECT_PLAYER for a plain send and SECOND_DIRECT_PLAYER for an alternate
 * one.
 */
package com.jp.app.mpd.gui;

/**
 * Identifiers of the players a task can address on the phone. Their values are hidden and left blank.
 */
public final class PlayerNames {

    public static final String DEFAULT_MUSIC_PLAYER    = "";
    public static final String SECOND_MUSIC_PLAYER     = "";
    public static final String THIRD_MUSIC_PLAYER      = "";
    public static final String FOURTH_MUSIC_PLAYER     = "";
    public static final String FIFTH_MUSIC_PLAYER      = "";
    public static final String SIXTH_MUSIC_PLAYER      = "";
    public static final String PATTERN_MUSIC_PLAYER    = "";
    public static final String FIRST_STREAMING_PLAYER  = "";
    public static final String SECOND_STREAMING_PLAYER = "";
    public static final String THIRD_STREAMING_PLAYER  = "";
    public static final String FOURTH_STREAMING_PLAYER = "";
    public static final String FIRST_DIRECT_PLAYER     = "";
    public static final String SECOND_DIRECT_PLAYER    = "";
    public static final String THIRD_DIRECT_PLAYER     = "";
    public static final String FOURTH_DIRECT_PLAYER    = "";

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder of these constants.
     */
    private PlayerNames() {
    }
}
