package com.jp.app.mpd.gui.options;

import java.awt.BorderLayout;

import com.jp.app.mpd.VersionInfo;
import com.jp.app.mpd.gui.MPDApplication;

/** The about page: the application's title and version. */
public class OptionsView_About extends OptionsView.Page {
    static final long serialVersionUID = 1L;

    protected final AboutLinkPane pnlAbout = new AboutLinkPane(this, this);

    OptionsView_About(OptionsView owner) {
        super(owner, "about");
        add(pnlAbout, BorderLayout.CENTER);
    }

    @Override
    public void onShow() {
        pnlAbout.setText("<html><b>" + MPDApplication.getApp().getAppTitle() + "</b><br>" + new VersionInfo().getFullVersion() + "</html>");
    }

    /** The about link leads to the updates page. */
    void onLinkActivated() {
        fOwner.showUpdates();
    }
}
