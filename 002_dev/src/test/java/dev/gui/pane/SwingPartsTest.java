/*
 * Drives CredentialPane, TitledIconPanel and an empty anonymous AbstractMessagePane on the event
 * thread and checks what they show and store. In the mismatch test, validateInput reports in a
 * dialog, and that dialog must close before invokeAndWait can return. A helper thread watches for
 * a showing JDialog and disposes it, and the test timeout bounds the wait if it never appears.
 */
package dev.gui.pane;

import static org.junit.Assert.*;

import dev.util.Credentials;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingPartsTest {

    /**
     * Builds credentials whose name, user and domain are fixed, so each test varies only the
     * password.
     */
    private static Credentials credentials(String password) {
        Credentials c = new Credentials();
        c.setName("work");
        c.setUserName("ann");
        c.setDomain("local");
        c.setPassword(password);
        return c;
    }

    @Test(timeout = 20000)
    public void credentialPaneShowsValidatesAndApplies() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CredentialPane pane = new CredentialPane();
            pane.setCredentials(credentials("pw"));
            // showCredentials fills the fields, and the confirm field receives the password too,
            // so validation passes at once.
            pane.showCredentials();
            assertEquals("ann", pane.userNameField.getText());
            assertEquals("pw", new String(pane.confirmPasswordField.getPassword()));
            assertTrue(pane.validateInput());
            pane.userNameField.setText("bob");
            // applyCredentials writes back the new user name and the emptied password, while the
            // name and domain keep their stored values.
            pane.passwordField.setText("");
            pane.applyCredentials();
            Credentials c = pane.getCredentials();
            assertEquals("work", c.getName());
            assertEquals("bob", c.getUserName());
            assertEquals("local", c.getDomain());
            assertEquals("", c.getPassword());
        });
    }

    @Test(timeout = 20000)
    public void credentialPaneReportsMismatchInADialog() throws Exception {
        AtomicBoolean shown = new AtomicBoolean();
        // Polls every 50 ms. compareAndSet makes sure only one dispose is scheduled, and the loop
        // then ends.
        Thread closer = new Thread(() -> {
            while (!shown.get()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && shown.compareAndSet(false, true)) {
                        // dispose runs on the event thread; the dialog's modal loop keeps
                        // dispatching events, so it runs while validateInput waits.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        boolean[] valid = { true };
        SwingUtilities.invokeAndWait(() -> {
            // This constructor takes the names to offer.
            CredentialPane pane = new CredentialPane(new String[] { "work" });
            pane.setCredentials(credentials("pw"));
            pane.showCredentials();
            pane.confirmPasswordField.setText("other");
            valid[0] = pane.validateInput();
        });
        assertFalse(valid[0]);
        assertTrue(shown.get());
    }

    @Test
    public void titledIconPanelPaintsEveryStyle() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TitledIconPanel panel = new TitledIconPanel();
            panel.setTitle("Title");
            panel.setSubtitle("Sub");
            // Sizing and laying out gives the labels bounds before painting; only an absence of
            // exceptions is checked.
            panel.setSize(panel.getPreferredSize());
            panel.doLayout();
            assertTrue(panel.getMinimumSize().height > 0);
            BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_ARGB);
            // Iterates the integer range from STYLE_GRADIENT to STYLE_SHADED, so each style value
            // in between is painted once.
            for (int style = TitledIconPanel.STYLE_GRADIENT; style <= TitledIconPanel.STYLE_SHADED; style++) {
                panel.setStyle(style);
                panel.paint(image.createGraphics());
            }
        });
    }

    @Test
    public void abstractMessagePaneShowsValues() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The empty body shows that AbstractMessagePane supplies every method itself.
            AbstractMessagePane pane = new AbstractMessagePane() {
            };
            pane.display("k", 42);
            // display shows the value as text, update with null clears it, and refresh replaces
            // it.
            assertEquals("42", pane.getMessage());
            pane.update(null, null);
            assertNull(pane.getMessage());
            pane.refresh("k", "again");
            assertEquals("again", pane.getMessage());
        });
    }
}
