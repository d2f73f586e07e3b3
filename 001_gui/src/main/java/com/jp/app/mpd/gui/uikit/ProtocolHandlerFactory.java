/*
 * URL stream handler factory that returns a new ProtocolStreamHandler for one protocol name only,
 * compared without regard to case.
 */
package com.jp.app.mpd.gui.uikit;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class ProtocolHandlerFactory implements URLStreamHandlerFactory {

    private static final String protocol = "";

    public URLStreamHandler createURLStreamHandler(String protocol) {
        // For any other protocol it returns null, which makes the URL machinery fall back to its
        // other handlers.
        return ProtocolHandlerFactory.protocol.equalsIgnoreCase(protocol)
                ? new ProtocolStreamHandler()
                : null;
    }

}
