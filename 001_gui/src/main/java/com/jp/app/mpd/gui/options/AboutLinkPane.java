/*
 * A link pane that catches one link. When an activated URL's text equals the string built in the
 * static initializer, it notifies the owning about view. Every other URL goes to the superclass
 * handler.
 */
package com.jp.app.mpd.gui.options;

import java.net.URL;

import javax.swing.JComponent;

import com.jp.app.mpd.gui.uikit.LinkPane;

class AboutLinkPane extends LinkPane {
    final OptionsView_About aboutView;

    private static final String aboutLink;

    static {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, so the key
        // sequence repeats every five characters.
        char[] chars = "".toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        aboutLink = new String(chars).intern();
    }

    AboutLinkPane(OptionsView_About aboutView, JComponent owner) {
        super(owner);
        this.aboutView = aboutView;
    }

    @Override
    protected void handleLink(URL url) {
        if(aboutLink.equals(url.toString())) {
            aboutView.onLinkActivated();
            return;
        }
        super.handleLink(url);
    }

}
