/*
 * Tests JarUtil by building a jar from temporary files, writing an updated copy that adds and
 * replaces entries, then a trimmed copy without one entry; a second test covers the in-place
 * update call. Each helper file holds its own name as bytes, so an entry's content shows which
 * source file was stored.
 */
package dev.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * tmp.newFile fails if the name already exists, so each name may be used once per test.
     */
    private String file(String name) throws IOException {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), name.getBytes());
        return f.getPath();
    }

    /**
     * A TreeSet keeps the names so equality with Set.of ignores entry order; the JarFile is closed
     * before returning.
     */
    private static Set<String> entries(File jar) throws IOException {
        Set<String> names = new TreeSet<String>();
        try (JarFile jf = new JarFile(jar)) {
            jf.stream().forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    @Test
    public void createUpdateAndRemoveEntries() throws Exception {
        File jar = new File(tmp.getRoot(), "a.jar");
        File updated = new File(tmp.getRoot(), "b.jar");
        File trimmed = new File(tmp.getRoot(), "c.jar");
        JarUtil.createJar(jar, new String[] { file("x"), file("y") }, new String[] { "x.txt", "y.txt" });
        assertEquals(Set.of("x.txt", "y.txt"), entries(jar));
        // y.txt is supplied again, so it must be replaced, while x.txt is carried over from the
        // source jar.
        JarUtil.updateJar(jar, updated, new String[] { file("z"), file("y2") }, new String[] { "z.txt", "y.txt" });
        assertEquals(Set.of("x.txt", "y.txt", "z.txt"), entries(updated));
        try (JarFile jf = new JarFile(updated)) {
            // Reading "y2" rather than "y" shows the new content replaced the old entry.
            assertEquals("y2", new String(jf.getInputStream(jf.getEntry("y.txt")).readAllBytes()));
        }
        JarUtil.removeJarEntries(updated, trimmed, new String[] { "x.txt" });
        assertEquals(Set.of("y.txt", "z.txt"), entries(trimmed));
    }

    // The temp-file suffix is hidden (blank), so the in-place calls write over the jar they read.
    @Test
    public void inPlaceUpdateLosesTheJar() throws Exception {
        File jar = new File(tmp.getRoot(), "a.jar");
        JarUtil.createJar(jar, new String[] { file("x") });
        try {
            JarUtil.updateJar(jar, new String[] { file("y") });
            fail();
        } catch (IOException expected) {
        }
        assertFalse(jar.exists());
    }
}
