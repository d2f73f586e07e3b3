/*
 * Tests the file view's page. It covers the preview of a typed or set path, clearing on a
 * directory or empty input, how updatePreview sorts input into a file, a URL or neither, building
 * a page with no view, and sending a dropped file list. Each test writes a 40 by 30 PNG into a
 * temporary folder and then clears the page's path on the event thread, because the application
 * and its view are shared between tests.
 */
package com.jp.app.mpd.gui.file;

import static com.jp.app.mpd.gui.AppFixture.onEdt;
import static org.junit.Assert.*;

import com.jp.app.mpd.gui.AppFixture;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.PasteMode;

import device.Phone;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    MPDApplication app;
    FileView view;
    FileView_Main page;
    File png;

    @Before
    public void setUp() throws Exception {
        app = AppFixture.app();
        view = app.getFileView();
        page = view.fPage;
        png = tmp.newFile("pic.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        onEdt(() -> page.setPath(null));
    }

    @Test
    public void typedPngPathIsShownAfterTheDelay() throws Exception {
        // The path is typed into the text field rather than set through setPath, so the page's
        // delayed update must pick it up. The preview is cleared first so that a leftover icon
        // cannot pass the check.
        onEdt(() -> ((JTextField) page.edtFile.getTextField()).setText(png.getPath()));
        onEdt(() -> page.getFilePreview().clear());
        assertNull(page.getPreviewIcon());
        // Waits 1.5 seconds for the delay, then up to two more seconds while the view is busy or
        // no icon is set; the empty event-thread call lets any pending update finish.
        Thread.sleep(1500);
        for (int i = 0; i < 40 && (view.isBusy() || page.getPreviewIcon() == null); i++)
            Thread.sleep(50);
        onEdt(() -> { });
        // The icon width matches the 40-pixel image, and a set file enables the view's default
        // action.
        assertEquals(40, page.getPreviewIcon().getIconWidth());
        assertEquals(png, page.getFile());
        assertTrue(view.getDefaultAction().isEnabled());
    }

    @Test
    public void directoryOrEmptyInputClears() throws Exception {
        onEdt(() -> page.setPath(png.getPath()));
        assertNotNull(page.getPreviewIcon());
        // A directory clears the preview icon and text and disables the default action; an empty
        // path afterwards also clears the file.
        onEdt(() -> page.setPath(tmp.getRoot().getPath()));
        assertNull(page.getPreviewIcon());
        assertNull(page.getFilePreview().getText());
        assertFalse(view.getDefaultAction().isEnabled());
        onEdt(() -> page.setPath(png.getPath()));
        onEdt(() -> page.setPath(""));
        assertNull(page.getFile());
        assertNull(page.getPreviewIcon());
    }

    @Test
    public void updatePreviewKeepsFilesUrlsAndDropsDirectories() throws Exception {
        // A plain path sets a file and no URL.
        onEdt(() -> page.updatePreview(png.getPath()));
        assertEquals(png, page.getFile());
        assertNull(page.getURL());
        // the blank extension list of the image filter accepts directories only
        assertFalse(page.hasPreviewable());
        // An http URL sets the URL and clears the file. A URL to the image is not previewable, but
        // one whose path is the temporary folder is.
        onEdt(() -> page.updatePreview("http://example.com/a/pic.png"));
        assertNull(page.getFile());
        assertEquals("/a/pic.png", page.getURL().getPath());
        assertFalse(page.hasPreviewable());
        onEdt(() -> page.updatePreview("http://example.com" + tmp.getRoot().toURI().getPath()));
        assertTrue(page.hasPreviewable());
        // the blank file protocol name keeps a file: URL a URL
        onEdt(() -> page.updatePreview(png.toURI().toString()));
        assertNull(page.getFile());
        assertNotNull(page.getURL());
        // A local directory path sets neither a file nor a URL.
        onEdt(() -> page.updatePreview(tmp.getRoot().getPath()));
        assertNull(page.getFile());
        assertNull(page.getURL());
        assertFalse(page.hasPreviewable());
        // Null input leaves nothing selected.
        onEdt(() -> page.updatePreview(null));
        assertFalse(page.hasSelection());
    }

    @Test
    public void pageWithNoViewIsBuilt() throws Exception {
        FileView_Main[] made = new FileView_Main[1];
        // Built with the no-argument constructor, the page has no file view but still adds its
        // components.
        onEdt(() -> made[0] = new FileView_Main());
        assertNull(made[0].getFileView());
        assertTrue(made[0].getComponentCount() > 0);
    }

    @Test
    public void droppedFileListIsSentToThePhone() throws Exception {
        // In run mode a list holding one file sends that file's path to the device. Waiting on the
        // view's task keeps the checks after the delivery, by which time the page shows the file.
        onEdt(() -> app.handleTransfer(PasteMode.RUN, Arrays.asList(png)));
        view.fTask.get(10, TimeUnit.SECONDS);
        assertArrayEquals(new String[] { "", png.getPath(), png.getPath() }, Phone.getDefault().getLast());
        assertEquals(png, page.getFile());
    }
}
