/*
 * Checks on sample inputs what UrlUtils, the two cipher classes, Base64Codec and BitFlags return,
 * including the outcomes the blank settings lead to.
 */
package dev;

import static org.junit.Assert.*;

import dev.util.CipherHelper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Collections;

import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void urlChecksAndDecoding() throws Exception {
        assertTrue(UrlUtils.isUrl("http://localhost/a"));
        assertFalse(UrlUtils.isUrl("no url"));
        assertFalse(UrlUtils.isUrl(null));
        // Plus becomes a space, and percent escapes decode in either case: %3d is '=' and %41 is
        // 'A'.
        assertEquals("a b=A", UrlUtils.urlDecode("a+b%3d%41"));
        // %C3%A9 is the two-byte UTF-8 form of é, so decoding must read UTF-8.
        assertEquals("caf\u00e9", UrlUtils.urlDecode("caf%C3%A9"));
        File file = File.createTempFile("page", ".html");
        file.deleteOnExit();
        Files.write(file.toPath(), "<p>".getBytes());
        // checkResource accepts both a file URL and a plain path; the ".gone" suffix names a file
        // that does not exist.
        assertEquals(UrlUtils.SUCCESS, UrlUtils.checkResource(file.toURI().toString()));
        assertEquals(UrlUtils.SUCCESS, UrlUtils.checkResource(file.getPath()));
        assertEquals(UrlUtils.FILE_NOT_FOUND, UrlUtils.checkResource(file.toURI() + ".gone"));
        assertEquals(UrlUtils.FILE_NOT_FOUND, UrlUtils.checkResource(file.getPath() + ".gone"));
    }

    // The separators are hidden (blank): these show what the calls do with them.
    @Test
    public void blankSeparators() throws Exception {
        URL url = new URL("http://localhost/a/b?x=1&y=2");
        assertArrayEquals(new String[] { "/a/b" }, UrlUtils.splitPath(url));
        assertEquals(Collections.singletonMap("", "=1&y=2"), UrlUtils.parseQuery(url));
        assertNotNull(UrlUtils.validateSpec("name:host.local"));
        try {
            UrlUtils.isReservedName("name:host.local");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void ciphersWithBlankAlgorithm() throws Exception {
        try {
            new PasswordCipher("secret");
            fail();
        } catch (RuntimeException expected) {
        }
        // CipherHelper, unlike PasswordCipher, can be built here; its results below are pinned as
        // they are.
        CipherHelper helper = new CipherHelper("secret");
        assertEquals("clear", helper.encrypt("clear"));
        assertNull(helper.decrypt(null));
        try {
            helper.decrypt("text");
            fail();
        } catch (GeneralSecurityException expected) {
        }
        // The round trip includes a negative byte, so signed values must survive encoding.
        assertArrayEquals(new byte[] { 1, -2, 3 }, Base64Codec.decode(Base64Codec.encode(new byte[] { 1, -2, 3 })));
    }

    @Test
    public void bitFlags() {
        // flags becomes 1 | 4 = 5.
        int flags = BitFlags.addFlags(1, 4);
        // hasFlag needs every bit of the mask, so 5 against 5 holds and 2 does not.
        assertTrue(BitFlags.hasFlag(flags, 5));
        assertFalse(BitFlags.hasFlag(flags, 2));
        assertEquals(1, BitFlags.removeFlags(flags, 4));
        // Setting 2 on 5 gives 7; clearing 1 from 5 gives 4.
        assertEquals(7, BitFlags.setFlags(flags, 2, true));
        assertEquals(4, BitFlags.setFlags(flags, 1, false));
        // hasAnyFlag is true when any listed mask shares a bit: 4 is set in 5, but neither 2 nor 8
        // is.
        assertTrue(BitFlags.hasAnyFlag(flags, new int[] { 2, 4 }));
        assertFalse(BitFlags.hasAnyFlag(flags, new int[] { 2, 8 }));
    }
}
