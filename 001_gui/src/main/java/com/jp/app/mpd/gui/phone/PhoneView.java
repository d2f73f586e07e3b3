package com.jp.app.mpd.gui.phone;

import com.jp.app.mpd.gui.AppleScriptTask;
import com.jp.app.mpd.gui.BaseActionTask;
import com.jp.app.mpd.gui.MPDActionView;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.MPDView;
import com.jp.app.mpd.gui.PlayerNames;

import device.Phone;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.jdesktop.application.Action;
import org.jdesktop.application.ResourceMap;

/**
 * The text view: a text (an artist, a title) sent to a music player on the phone, or to a streaming
 * player as the alternate; it can notify the user after music or streaming sends.
 */
public class PhoneView extends MPDActionView {

    static final String VIEW_NAME = "phone";
    static final String KEY_MUSIC = "musicEnabled";
    static final String KEY_STREAMING = "streamingEnabled";

    protected final MPDView fPage = new MPDView(VIEW_NAME) {
        static final long serialVersionUID = 1L;
    };
    protected final JTextArea txtText = new JTextArea(6, 24);
    protected final JCheckBox chkMusic = new JCheckBox();
    protected final JCheckBox chkStreaming = new JCheckBox();

    public PhoneView(MPDApplication app) {
        super(app, VIEW_NAME);
        ResourceMap resources = getResourceMap();
        bind(chkMusic, KEY_MUSIC, resources.getString("music.text"));
        bind(chkStreaming, KEY_STREAMING, resources.getString("streaming.text"));
        txtText.setLineWrap(true);
        txtText.setWrapStyleWord(true);
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEADING));
        options.setOpaque(false);
        options.add(chkMusic);
        options.add(chkStreaming);
        options.add(new JButton(app.getContext().getActionMap(this).get("sendText")));
        fPage.setLayout(new BorderLayout());
        fPage.setBorder(new EmptyBorder(10, 10, 10, 10));
        fPage.add(new JScrollPane(txtText), BorderLayout.CENTER);
        fPage.add(options, BorderLayout.SOUTH);
    }

    /** Shows the check box with the setting kept under the key (on unless turned off). */
    protected void bind(final JCheckBox box, final String key, String text) {
        box.setText(text);
        box.setOpaque(false);
        box.setSelected(getPreferences().getBoolean(key, true));
        box.addItemListener(e -> getPreferences().putBoolean(key, box.isSelected()));
    }

    public JComponent getComponent() {
        return fPage;
    }

    public void activate() {
        txtText.requestFocusInWindow();
    }

    /** Sends the text to the music player. */
    @Action
    public void sendText() {
        send(false);
    }

    public void paste(Object data) {
        txtText.setText(String.valueOf(data));
    }

    protected BaseActionTask createTask(boolean alternate) {
        String text = txtText.getText().trim();
        if (text.isEmpty()) {
            return null;
        }
        return new AppleScriptTask(fApplication, this,
                alternate ? PlayerNames.FIRST_STREAMING_PLAYER : PlayerNames.DEFAULT_MUSIC_PLAYER, text, null);
    }

    public boolean isMusicEnabled() {
        return getPreferences().getBoolean(KEY_MUSIC, true);
    }

    public boolean isStreamingEnabled() {
        return getPreferences().getBoolean(KEY_STREAMING, true);
    }

    /** @return what the phone plays, or null when it plays nothing. */
    public CurrentTrack getCurrentTrack() {
        String name = Phone.getDefault().getCurrentTrack();
        return name != null ? new CurrentTrack(name) : null;
    }
}
