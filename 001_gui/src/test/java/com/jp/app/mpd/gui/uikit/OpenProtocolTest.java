/*
 * Checks how DesktopIntegration turns URLs of the application's own scheme into open text, how
 * that text splits into arguments and data, and that ProtocolHandlerFactory serves only that
 * scheme. URLs are built with the handler passed in directly, so no JVM-wide handler factory has
 * to be installed.
 */
package com.jp.app.mpd.gui.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;

public class OpenProtocolTest {

    /**
     * Passing the handler lets URL accept the "x" scheme, which no registered factory would
     * otherwise resolve.
     */
    static URL url(String spec) throws Exception {
        return new URL(null, spec, new ProtocolHandlerFactory().createURLStreamHandler(""));
    }

    @Test
    public void openTextIsComputedFromTheUrl() throws Exception {
        // blank charset: the host (the account) is left out and the path stays encoded, less its first character
        assertEquals("some%20path", DesktopIntegration.toOpenProtocol(url("x://Ann/some%20path")));
        // blank separators: the query is one argument under the blank name, which is the data name
        assertEquals("=hello", DesktopIntegration.toOpenProtocol(url("x://Ann/p?d=hello")));
        try {
            DesktopIntegration.toOpenProtocol(url("x://Ann"));
            fail("a URL without a path has no first character to drop");
        } catch (StringIndexOutOfBoundsException e) {
            // as computed
        }
    }

    @Test
    public void blankDelimitersGiveNoArgumentsAndTheWholeTextAsData() {
        // With blank delimiters nothing counts as arguments, the data is the whole text trimmed of
        // outer blanks, and null input gives null for both.
        assertNull(DesktopIntegration.parseOpenArguments("[a=1] text"));
        assertEquals("[a=1] text", DesktopIntegration.parseOpenData("  [a=1] text "));
        assertNull(DesktopIntegration.parseOpenArguments(null));
        assertNull(DesktopIntegration.parseOpenData(null));
    }

    @Test
    public void factoryServesOnlyTheOwnScheme() throws Exception {
        ProtocolHandlerFactory factory = new ProtocolHandlerFactory();
        assertTrue(factory.createURLStreamHandler("") instanceof ProtocolStreamHandler);
        assertNull(factory.createURLStreamHandler("http"));
        URL url = url("x://Ann/p?d=hello");
        // Opening a connection computes nothing yet; only connect does, and it wraps the index
        // error in an IOException.
        assertSame(url, url.openConnection().getURL());
        try {
            url("x://Ann").openConnection().connect();
            fail();
        } catch (IOException e) {
            assertTrue(e.getCause() instanceof StringIndexOutOfBoundsException);
        }
    }
}
