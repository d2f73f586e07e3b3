/*
 * Runnable that, when run, asks the integration's application to handle a transfer for the stored
 * paste mode, with null as the second argument.
 */
package com.jp.app.mpd.gui.uikit;

import com.jp.app.mpd.gui.PasteMode;

class OpenDocumentTask implements Runnable {

    OpenDocumentTask(DesktopIntegration integration, PasteMode target) {
        this.integration = integration;
        this.target = target;
    }

    public void run() {
        integration.fApplication.handleTransfer(target, null);
    }

    final DesktopIntegration integration;
    final PasteMode target;
}
