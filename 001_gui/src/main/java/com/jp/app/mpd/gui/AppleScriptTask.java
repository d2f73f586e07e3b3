/*
 * Runs a player action through BaseActionTask with artist and album joined into one target. After
 * the action, it starts a NotifyThread when the player is in the music or streaming set and that
 * kind is enabled on the PhoneView. The constructor may swap the default music player for
 * PlayerNames.PATTERN_MUSIC_PLAYER when the artist matches the static pattern, and runScript hands
 * the base class the artist instead of its own argument. The static runAppleScript needs no task:
 * on Mac OS X it builds one argument from player, path, current track and time, and passes it with
 * a script from a class resource to DesktopIntegration.
 */
package com.jp.app.mpd.gui;

import com.jp.app.mpd.gui.phone.CurrentTrack;
import com.jp.app.mpd.gui.phone.PhoneView;
import com.jp.app.mpd.gui.uikit.DesktopIntegration;

import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Action task for music and streaming players. After running it may start a notification thread,
 * and it can pass the current track to an AppleScript on Mac OS X.
 */
public class AppleScriptTask extends BaseActionTask {

    /**
     * Kept apart because the base class only receives them joined by joinParts; clone and
     * runScript read them again.
     */
    protected String artist;
    protected String album;

    /**
     * Decoded once at class load; entries 0 and 3 serve music players and 4 and 5 streaming
     * players in the argument runAppleScript builds, and entry 3 also ends every such argument.
     */
    private  static final String[]   scriptStrings         = {
                            decodeString(toXorChars("")),
                            decodeString(toXorChars("")), // script method
                            decodeString(toXorChars("")), // script resource
                            decodeString(toXorChars("")),
                            decodeString(toXorChars("")),
                            decodeString(toXorChars("")),
                            decodeString(toXorChars(""))}; // date format

    protected final static Set<String> musicPlayers     = new HashSet<String>(Arrays.asList(new String[] {PlayerNames.DEFAULT_MUSIC_PLAYER, PlayerNames.FOURTH_MUSIC_PLAYER, PlayerNames.FIFTH_MUSIC_PLAYER, PlayerNames.SECOND_MUSIC_PLAYER, PlayerNames.SIXTH_MUSIC_PLAYER, PlayerNames.THIRD_MUSIC_PLAYER}));
    protected final static Set<String> streamingPlayers = new HashSet<String>(Arrays.asList(new String[] {PlayerNames.FIRST_STREAMING_PLAYER, PlayerNames.SECOND_STREAMING_PLAYER, PlayerNames.THIRD_STREAMING_PLAYER, PlayerNames.FOURTH_STREAMING_PLAYER}));
    /**
     * Pattern.COMMENTS ignores whitespace in the pattern; matchesPattern uses find, so a match
     * anywhere in the text counts.
     */
    final static Pattern               pattern          = Pattern.compile(decodeString(toXorChars("")), Pattern.COMMENTS);
    final static protected MessageFormat dateFormat = new MessageFormat(scriptStrings[6]);

    /**
     * The artist is tested only for the default music player, and then must be non-null because
     * Pattern.matcher rejects null.
     */
    public AppleScriptTask(MPDApplication application, MPDActionView view, String player, String artist, String album) {
        super(application, view, player, joinParts(artist, album));
        this.artist = artist;
        this.album = album;
        if (PlayerNames.DEFAULT_MUSIC_PLAYER.equals(playerName) && matchesPattern(this.artist)){
          playerName = PlayerNames.PATTERN_MUSIC_PLAYER;
        }
    }

    public boolean matchesPattern(String text) {
        return pattern.matcher(text).find();
    }

    /**
     * actionView must be a PhoneView or the cast throws; each qualifying call starts its own new
     * thread.
     */
    protected void notifyIfNeeded() {
        PhoneView view = ((PhoneView) actionView);
        if ((view.isMusicEnabled() && musicPlayers.contains(playerName)) ||
            (view.isStreamingEnabled() && streamingPlayers.contains(playerName))) {
            NotifyThread thread = new NotifyThread(this);
            thread.start();
        }
    }

    /**
     * Does nothing unless AppleScript is enabled and the platform is Mac OS X; streaming is judged
     * from playerId, not player, and any exception, such as a missing script resource, is printed
     * and swallowed.
     */
    public static void runAppleScript(PhoneView view, String player, String path, String playerId) {
        try {
            boolean streaming = streamingPlayers.contains(playerId);
            DesktopIntegration di = MPDApplication.getApp().getDesktopIntegration();
            if (di.isAppleScriptEnabled() && di.isMacOSX()) {
                CurrentTrack currentTrack = view.getCurrentTrack();
                StringBuilder builder = new StringBuilder(); 
                builder.append(player);
                builder.append("");
                // The path goes in only for streaming players and only when non-null; the track
                // name below falls back to the player name when no track is current.
                builder.append((streaming && path != null) ? path : "");
                builder.append("");
                builder.append(streaming ? scriptStrings[4] : scriptStrings[0]);
                builder.append((currentTrack != null) ? currentTrack.getName() : player);
                builder.append("");
                builder.append(formatDate(GregorianCalendar.getInstance()));
                builder.append("");
                builder.append(streaming ? scriptStrings[5] : scriptStrings[3]);
                builder.append("");
                builder.append(scriptStrings[3]);
                player = builder.toString(); 
                    
                di.invokeAppleScriptMethod(
                        new InputStreamReader(AppleScriptTask.class.getResourceAsStream(scriptStrings[2])), scriptStrings[1], player);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1; the last value is seconds since midnight to
     * the minute, so 14:30 gives 14*3600 + 30*60 = 52200. Passing strings keeps MessageFormat from
     * applying locale number grouping to the year.
     */
    static protected String formatDate(Calendar cal) { 
      return dateFormat.format(new Object[] { String.valueOf(cal.get(Calendar.YEAR)), String.valueOf(cal.get(Calendar.MONTH) + 1), String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), String.valueOf((cal.get(Calendar.HOUR_OF_DAY) * 60 * 60) + (cal.get(Calendar.MINUTE) * 60)) });
    }
     
    /**
     * The notification check runs only after the base action returns normally; an exception from
     * super skips it.
     */
    @Override
    protected Void doInBackground() throws Exception {
        Void result = super.doInBackground();
        notifyIfNeeded();
        return result;
    }
    
    public String getArtist() {
        return artist;
    }
    
    public String getAlbum() {
        return album;
    }
    
    public static String joinParts(String artist, String album) { 
      String ret = artist;
      if (album != null) {
        ret += "" + album;
      }
      return ret;
    }
    
    @Override
    public Object clone() {
        return new AppleScriptTask((MPDApplication) getApplication(), actionView, playerName, artist, album);
    }
    
    /**
     * The arg parameter is ignored in favour of the artist, and streaming players get defaultText
     * in place of the given script.
     */
    @Override
    protected void runScript(String script, String scriptPath, String arg) {
        super.runScript((isStreamingPlayer() ? defaultText : script), scriptPath, artist);
    }

    protected boolean isStreamingPlayer() {
        return streamingPlayers.contains(playerName);
    }

    private static char[] toXorChars(String string) {
        char[] data = string.toCharArray();
        if (data.length < 2) {
            if (data.length != 0) {
                data[0] ^= 91;
            }
        }
        return data;
    }
    private static String decodeString(char[] data) {
        if (data.length > 0) {
            int x = 0;
            for (int i = 0; i < data.length; i++) {
                switch (i % 5) {
                case 0:
                    x = 56;
                    break;
                case 1:
                    x = 15;
                    break;
                case 2:
                    x = 125;
                    break;
                case 3:
                    x = 88;
                    break;
                default:
                    x = 91;
                }
                data[i] ^= x;
            }
        }
        return new String(data).intern();
    }
}
