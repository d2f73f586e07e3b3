/*
 * Stand-in for the phone the program sends to. The real device cannot be had here: this one keeps
 * exactly what it is sent (player, text, argument), in order, and plays the text it was sent last.
 */
package device;

import java.util.ArrayList;
import java.util.List;

public class Phone {
    private static final Phone DEFAULT = new Phone();

    private final List<String[]> received = new ArrayList<String[]>();

    public static Phone getDefault() {
        return DEFAULT;
    }

    /** Takes one delivery: the player it is meant for, the text and the argument. */
    public synchronized void receive(String player, String text, String argument) {
        received.add(new String[] { player, text, argument });
    }

    /** @return every delivery so far, each as {player, text, argument}. */
    public synchronized List<String[]> getReceived() {
        List<String[]> copy = new ArrayList<String[]>();
        for (String[] entry : received) {
            copy.add(entry.clone());
        }
        return copy;
    }

    /** @return the last delivery as {player, text, argument}, or null when nothing came yet. */
    public synchronized String[] getLast() {
        return received.isEmpty() ? null : received.get(received.size() - 1).clone();
    }

    /** @return the text it plays (the one sent last), or null when nothing came yet. */
    public synchronized String getCurrentTrack() {
        return received.isEmpty() ? null : received.get(received.size() - 1)[1];
    }
}
