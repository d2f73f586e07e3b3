/*
 * Builds the main window: a PlayerWindow frame whose root panel has the title pane on top and a
 * content pane below that holds the file, URL, phone and options views. MPDApplication reads the
 * views through these fields and calls activate and update on them. update reaches the active
 * view, or its component, when either one is Updatable.
 */
package com.jp.app.mpd.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.Updatable;

import com.jp.app.mpd.gui.file.FileView;
import com.jp.app.mpd.gui.options.OptionsView;
import com.jp.app.mpd.gui.phone.PhoneView;
import com.jp.app.mpd.gui.text.URLView;
import com.jp.app.mpd.gui.uikit.ToolItem;

/** The main frame view: the {@link PlayerWindow} with the title bar above the content and its views. */
public class MPDFrameView extends FrameView implements MainView {
    protected final MPDFrameTilePane fTitlePane;
    protected final ContentPane fContentPane;
    protected final FileView fFileView;
    protected final URLView fURLView;
    protected final PhoneView fPhoneView;
    protected final OptionsView fOptionsView;

    public MPDFrameView(MPDApplication app) {
        super(app);
        // The frame is set before the views and the root panel are built and handed over with
        // setComponent.
        setFrame(new PlayerWindow());
        fTitlePane = new MPDFrameTilePane();
        fContentPane = new ContentPane(this);
        fFileView = new FileView(app);
        fURLView = new URLView(app);
        fPhoneView = new PhoneView(app);
        fOptionsView = new OptionsView();
        // The content pane gets the four views in this order, and activateDefault picks the file
        // view.
        fContentPane.addItem(fFileView);
        fContentPane.addItem(fURLView);
        fContentPane.addItem(fPhoneView);
        fContentPane.addItem(fOptionsView);

        JPanel root = new JPanel(new BorderLayout());
        root.add(fTitlePane, BorderLayout.NORTH);
        root.add(fContentPane, BorderLayout.CENTER);
        // The whole root, title pane included, asks for 440 by 440 plus 80, that is 440×520
        // pixels.
        root.setPreferredSize(new Dimension(440, 520));
        setComponent(root);
    }

    public ToolItem getActiveView() {
        return fContentPane.getActiveItem();
    }

    public void activateDefault() {
        fContentPane.activate(fFileView);
    }

    /** Shows the item's view in the content pane. */
    public void activate(ToolItem item) {
        fContentPane.activate(item);
    }

    /** Updates the active view. */
    public void update() {
        ToolItem item = getActiveView();
        // The item itself is tried first, then its component. An item where neither is Updatable
        // is left alone, and with no active item nothing happens.
        if (item instanceof Updatable)
            ((Updatable) item).update();
        else if (item != null && item.getComponent() instanceof Updatable)
            ((Updatable) item.getComponent()).update();
    }

    public MPDFrameTilePane getTitlePane() {
        return fTitlePane;
    }
}
