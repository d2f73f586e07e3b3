/*
 * Checks how pasted or transferred data reaches the phone device, both from a URL pasted on the
 * title bar and through the paste modes the application handles. nextDelivery polls the device for
 * up to about five seconds, until more entries than a given count have arrived, and returns the
 * newest. Each check therefore records the count before it triggers a transfer.
 */
package com.jp.app.mpd.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.concurrent.TimeUnit;

import javax.swing.TransferHandler.TransferSupport;

import org.junit.Test;

import device.Phone;

public class TransferTest {

    static String[] nextDelivery(int before) throws Exception {
        for (int i = 0; i < 200 && Phone.getDefault().getReceived().size() <= before; i++)
            Thread.sleep(25);
        // Exactly one new entry is expected; none, or more than one, fails here.
        assertEquals(before + 1, Phone.getDefault().getReceived().size());
        return Phone.getDefault().getLast();
    }

    @Test
    public void pastedUrlOnTheTitleBarIsSentToTheUrlView() throws Exception {
        MPDApplication app = AppFixture.app();
        MPDFrameTilePane title = ((MPDFrameView) app.getMainView()).getTitlePane();
        int before = Phone.getDefault().getReceived().size();
        // The surrounding spaces are expected to be trimmed. The URL reaches the device
        // host-stripped with an empty player, and the URL view becomes the active view.
        AppFixture.onEdt(() -> assertTrue(title.getTransferHandler()
                .importData(new TransferSupport(title, new StringSelection(" http://example.org/a/b ")))));
        assertArrayEquals(new String[] { "", "http:/a/b", "http:/a/b" }, nextDelivery(before));
        assertSame(app.getURLView(), ((MainView) app.getMainView()).getActiveView());
    }

    @Test
    public void runModesSendAndTheOthersOnlyShow() throws Exception {
        MPDApplication app = AppFixture.app();
        int before = Phone.getDefault().getReceived().size();
        // A run mode sends the text at once.
        AppFixture.onEdt(() -> app.handleTransfer(PasteMode.RUN_ALT, "some text"));
        assertEquals("some text", nextDelivery(before)[1]);

        // When given null, the tray menu and shortcut modes take the clipboard text and only show
        // the hidden frame with the phone view active. Nothing is sent until the view's send is
        // called.
        for (PasteMode mode : new PasteMode[] { PasteMode.TRAY_MENU, PasteMode.SHORTCUT }) {
            AppFixture.onEdt(() -> MPDApplication.setMainFrameVisible(false));
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(mode + " text"), null);
            AppFixture.onEdt(() -> app.handleTransfer(mode, null));
            assertTrue(app.getMainFrame().isVisible());
            assertSame(app.getPhoneView(), ((MainView) app.getMainView()).getActiveView());
            before = Phone.getDefault().getReceived().size();
            app.getPhoneView().send(false).get(10, TimeUnit.SECONDS);
            assertEquals(mode + " text", nextDelivery(before)[1]);
        }
        // Blank text in run mode sends nothing, so the count stays at the single delivery from the
        // last loop pass.
        AppFixture.onEdt(() -> app.handleTransfer(PasteMode.RUN, "  "));
        assertEquals(before + 1, Phone.getDefault().getReceived().size());
    }
}
