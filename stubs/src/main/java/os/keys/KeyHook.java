/*
 * Stand-in for the native hot-key hook of Windows and macOS: the operating system reports a grabbed
 * key combination pressed in any application. Here a key event reaches the hooks through deliver(),
 * and only the hooks that grabbed that combination hear of it.
 */
package os.keys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class KeyHook {
    /** Hears the grabbed key events. */
    public interface Receiver {
        void keyEvent(int keyCode, int modifiers, boolean released);
    }

    private static final List<KeyHook> hooks = new ArrayList<KeyHook>();

    private final Receiver receiver;
    private final Set<List<Integer>> grabbed = new HashSet<List<Integer>>();

    private KeyHook(Receiver receiver) {
        this.receiver = receiver;
    }

    public static KeyHook open(Receiver receiver) {
        KeyHook hook = new KeyHook(receiver);
        synchronized (hooks) {
            hooks.add(hook);
        }
        return hook;
    }

    public synchronized void grab(int keyCode, int modifiers, boolean released) {
        grabbed.add(key(keyCode, modifiers, released));
    }

    public synchronized void release(int keyCode, int modifiers, boolean released) {
        grabbed.remove(key(keyCode, modifiers, released));
    }

    public void close() {
        synchronized (hooks) {
            hooks.remove(this);
        }
        synchronized (this) {
            grabbed.clear();
        }
    }

    /** A key event anywhere on the desktop. */
    public static void deliver(int keyCode, int modifiers, boolean released) {
        List<KeyHook> open;
        synchronized (hooks) {
            open = new ArrayList<KeyHook>(hooks);
        }
        for (KeyHook hook : open) {
            boolean hit;
            synchronized (hook) {
                hit = hook.grabbed.contains(key(keyCode, modifiers, released));
            }
            if (hit)
                hook.receiver.keyEvent(keyCode, modifiers, released);
        }
    }

    private static List<Integer> key(int keyCode, int modifiers, boolean released) {
        return Arrays.asList(keyCode, modifiers, released ? 1 : 0);
    }
}
