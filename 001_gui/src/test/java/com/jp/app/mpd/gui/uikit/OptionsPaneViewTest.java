/*
 * Checks that Apply in the options pane makes the selected tray-notification provider current and
 * stores its ID in preferences.
 */
package com.jp.app.mpd.gui.uikit;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import com.jp.app.mpd.gui.AppFixture;
import com.jp.app.mpd.gui.MPDApplication;

public class OptionsPaneViewTest {
    @Test
    public void applySetsTheTrayNotificationsProvider() throws Exception {
        MPDApplication app = AppFixture.app();
        DesktopIntegration integration = app.getDesktopIntegration();
        // Skipped when there is no second provider to switch to.
        assumeTrue(DesktopIntegration.getTrayNotificationsProviders().size() > 1);
        AppFixture.onEdt(() -> {
            OptionsPaneView pane = new OptionsPaneView(integration);
            // Picks the provider that is not current: index 1 when the current one is at 0, else
            // index 0, so the change can be seen.
            Platform other = DesktopIntegration.getTrayNotificationsProviders().get(
                    DesktopIntegration.getTrayNotificationsProviders().indexOf(integration.getTrayNotificationsProvider()) == 0 ? 1 : 0);
            pane.cbxTrayProvider.setSelectedItem(other);
            pane.btnApply.doClick();
            assertSame(other, integration.getTrayNotificationsProvider());
            assertEquals(other.getID(), app.getPreferences().get(DesktopIntegration.PROP_TRAY_NOTIFICATIONS_PROVIDER, null));
        });
    }
}
