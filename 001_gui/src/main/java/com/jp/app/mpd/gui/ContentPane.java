/*
 * Toolbar view that keeps a reference to the frame view and reinstalls the application's transfer
 * handler on every UI refresh, including one during construction.
 */
package com.jp.app.mpd.gui;

import com.jp.app.mpd.gui.uikit.ToolBarViewController;

class ContentPane extends ToolBarViewController {

    private final MPDFrameView frameView;

    static final long serialVersionUID = -4624621586841938585L;

    public ContentPane(MPDFrameView frameView) {
        super();

        this.frameView = frameView;
        this.updateUI();
    }

    @Override
	public void updateUI() {
        super.updateUI();
        MPDApplication.installTransferHandler(this);
    }

}
