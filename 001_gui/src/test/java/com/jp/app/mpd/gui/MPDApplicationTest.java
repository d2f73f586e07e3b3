/*
 * Exercises the launched application as a whole: the main frame's layout of title bar and views,
 * hiding the frame from the title bar, deferred tasks, and the check for a newer version against a
 * stored known version. Every test shares the one application started by the fixture, so a test
 * that hides the frame shows it again before it ends.
 */
package com.jp.app.mpd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.Test;

import com.jp.app.mpd.gui.uikit.DesktopIntegration;

public class MPDApplicationTest {

    @Test
    public void startShowsTheMainFrameWithTitleBarAndViews() throws Exception {
        MPDApplication app = AppFixture.app();
        JFrame frame = app.getMainFrame();
        assertTrue(frame instanceof PlayerWindow);
        assertTrue(frame.isShowing());
        // The content pane's first child is the root panel. Its border layout holds the title pane
        // in the north and the content pane of views in the center.
        Container root = (Container) frame.getContentPane().getComponent(0);
        BorderLayout layout = (BorderLayout) root.getLayout();
        assertTrue(layout.getLayoutComponent(BorderLayout.NORTH) instanceof MPDFrameTilePane);
        ContentPane content = (ContentPane) layout.getLayoutComponent(BorderLayout.CENTER);
        // Activating the default view must make the file view the active item of both the content
        // pane and the main view.
        AppFixture.onEdt(() -> ((MainView) app.getMainView()).activateDefault());
        assertSame(app.getFileView(), content.getActiveItem());
        assertSame(content.getActiveItem(), ((MainView) app.getMainView()).getActiveView());
        assertTrue(app.getDesktopIntegration() instanceof DesktopIntegration);
        // The fourth button of the content pane's first child is expected to open the options
        // view; clicking it both activates that view and selects the button.
        AbstractButton options = (AbstractButton) ((Container) content.getComponent(0)).getComponent(3);
        AppFixture.onEdt(() -> options.doClick());
        assertSame(app.getOptionsView(), content.getActiveItem());
        assertTrue(options.isSelected());
    }

    @Test
    public void titleBarCloseAndDoubleClickHideTheFrame() throws Exception {
        MPDApplication app = AppFixture.app();
        MPDFrameTilePane title = ((MPDFrameView) app.getMainView()).getTitlePane();
        AppFixture.onEdt(() -> title.btnClose.doClick());
        assertFalse(app.getMainFrame().isVisible());
        AppFixture.onEdt(() -> app.showMainFrame());
        assertTrue(app.getMainFrame().isVisible());
        // A synthetic double click, with a click count of 2 and the first mouse button at (5, 5)
        // on the title pane, is expected to hide the frame just as the close button does.
        AppFixture.onEdt(() -> title.dispatchEvent(new MouseEvent(title, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
        assertFalse(app.getMainFrame().isVisible());
        // Shown again because later tests on the shared application expect a visible frame.
        AppFixture.onEdt(() -> app.showMainFrame());
    }

    @Test
    public void deferredTasksRunOnceReady() throws Exception {
        MPDApplication app = AppFixture.app();
        final boolean[] ran = new boolean[1];
        // The task is added off the event thread. The empty invokeAndWait that follows returns
        // only after everything queued before it has run, so a task handed to the event queue has
        // run by the assertion.
        app.addDeferredTask(() -> ran[0] = true);
        AppFixture.onEdt(() -> { });
        assertTrue(ran[0]);
    }

    @Test
    public void newerVersionIsKnownOnlyAboveTheRunningOne() throws Exception {
        MPDApplication app = AppFixture.app();
        // With no known version stored, nothing is newer; 999.0 lies above the running version and
        // 0.1 below it.
        app.getPreferences().remove("knownVersion");
        assertEquals(false, app.hasNewerVersion());
        app.getPreferences().put("knownVersion", "999.0");
        assertTrue(app.hasNewerVersion());
        app.getPreferences().put("knownVersion", "0.1");
        assertEquals(false, app.hasNewerVersion());
        // Removed again so that other tests see no known version.
        app.getPreferences().remove("knownVersion");
        // Parts compare as numbers rather than text, so 10 beats 9, and the test expects 1.0 and 1
        // to be equal.
        assertTrue(MPDApplication.compareVersions("1.10", "1.9") > 0);
        assertEquals(0, MPDApplication.compareVersions("1.0", "1"));
    }
}
