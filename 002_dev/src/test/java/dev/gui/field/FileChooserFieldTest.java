/*
 * Checks that the path field fires once per real change, how the extension filter matches names,
 * that DelayedInvoker folds repeated triggers into one callback, and that the tray notifier
 * installs and then uninstalls itself. Swing objects are built and used on the event thread
 * through invokeAndWait.
 */
package dev.gui.field;

import static org.junit.Assert.*;

import dev.gui.DelayedInvoker;
import dev.gui.ExtensionFileFilter;
import dev.kit.hud.TrayNotifier;
import dev.kit.hud.TrayNotifierFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class FileChooserFieldTest {

    @Test
    public void firesOncePerPathChange() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FileChooserField field = new FileChooserField();
            List<Object> paths = new ArrayList<Object>();
            field.addPropertyChangeListener(e -> {
                if (FileChooserField.PROP_PATH.equals(e.getPropertyName())) {
                    paths.add(e.getNewValue());
                }
            });
            // Writing straight into the text field reports through the document listener, unlike
            // setPath.
            field.getTextField().setText("/a");
            field.setPath("/b");
            // The same path again leaves pathChanged with no change, which is why "/b" is recorded
            // only once.
            field.setPath("/b");
            field.setFile(new File("/c"));
            field.setPath(null);
            assertEquals(Arrays.asList("/a", "/b", "/c", null), paths);
            // After setPath(null) the field is empty, and getPath maps that to null.
            assertNull(field.getPath());
            assertEquals("x", field.normalizePath(" x "));
            assertNull(field.normalizePath("  "));
        });
    }

    @Test
    public void extensionFilter() {
        // Extensions can be separated by commas or semicolons, may carry a leading '*' or '.', and
        // match regardless of case.
        ExtensionFileFilter filter = new ExtensionFileFilter("Images", "*.png, .JPG;gif");
        assertTrue(filter.accept(new File("a.PNG")));
        assertTrue(filter.accept(new File("b.jpg")));
        assertFalse(filter.accept(new File("c.txt")));
        // A name with no dot has no extension, so "png" alone does not match.
        assertFalse(filter.accept(new File("png")));
        assertFalse(new ExtensionFileFilter("", "").accept(new File("a.png")));
    }

    @Test
    public void delayedInvokerFiresOnceWithItselfAsSource() throws Exception {
        // The latch starts at 2, so a single callback leaves it at 1; await then times out and
        // returns false, showing the second trigger did not cause a second call.
        CountDownLatch fired = new CountDownLatch(2);
        Object[] source = new Object[1];
        DelayedInvoker[] invoker = new DelayedInvoker[1];
        SwingUtilities.invokeAndWait(() -> {
            invoker[0] = new DelayedInvoker(50, e -> {
                source[0] = e.getSource();
                fired.countDown();
            });
            // Both triggers fall within the 50 ms delay.
            invoker[0].trigger();
            invoker[0].trigger();
        });
        assertFalse(fired.await(500, TimeUnit.MILLISECONDS));
        assertEquals(1, fired.getCount());
        // The callback's event carries the invoker itself as its source.
        assertSame(invoker[0], source[0]);
    }

    @Test
    public void trayNotifierInstallsAndKeepsSilentWithoutTray() {
        TrayNotifier notifier = TrayNotifierFactory.getNotifier();
        TrayNotifier.install(notifier);
        assertSame(notifier, TrayNotifier.getCurrent());
        // Must return quietly whether or not the platform has a system tray.
        notifier.notify("title", "message");
        notifier.dispose();
        // dispose uninstalls the notifier because it was the current one.
        assertNull(TrayNotifier.getCurrent());
    }
}
