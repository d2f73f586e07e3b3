package com.jp.app.mpd.gui.uikit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;

import javax.swing.SwingUtilities;

import com.jp.app.mpd.gui.Account;
import com.jp.app.mpd.gui.MPDApplication;
import com.jp.app.mpd.gui.PasteMode;

/**
 * The handler of the program's own URLs: connecting to one selects the account it names and sends its
 * data, as a run of the application would.
 */
public class ProtocolStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) {
        return new URLConnection(url) {
            @Override
            public void connect() throws IOException {
                if (!connected) {
                    open(getURL());
                    connected = true;
                }
            }

            @Override
            public InputStream getInputStream() throws IOException {
                connect();
                return new ByteArrayInputStream(new byte[0]);
            }
        };
    }

    /** Hands the data and arguments of the URL to the application on the event dispatch thread. */
    protected void open(URL url) throws IOException {
        final String text;
        try {
            text = DesktopIntegration.toOpenProtocol(url);
        } catch (RuntimeException e) {
            throw new IOException("cannot open " + url, e);
        }
        final Map<String, String> args = DesktopIntegration.parseOpenArguments(text);
        final String data = DesktopIntegration.parseOpenData(text);
        SwingUtilities.invokeLater(() -> {
            MPDApplication app = MPDApplication.getApp();
            String name = args != null ? args.get(DesktopIntegration.ARG_ACCOUNT) : null;
            for (Account account : app.getProfileStore().getProfiles())
                if (name != null && name.equals(account.getName()))
                    app.setCurrentProfile(account);
            app.handleTransfer(PasteMode.RUN, data);
        });
    }
}
