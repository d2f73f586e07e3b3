/*
 * Builds, updates and prunes jar archives on disk, copying bytes in 1024-byte chunks. New archives
 * are written straight to the target. Updates and removals instead write a temporary archive, copy
 * across the old entries that are kept, and only then swap it in with replaceFile; an IOException
 * while writing deletes the temporary file and is rethrown. File and entry-name arrays are
 * parallel, so the entry for files[i] or streams[i] is named by zipFilePaths[i].
 */
package dev.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public class JarUtil {

    /**
     * Creates the given jar file adding the given files named accordingly
     *
     * @param jarFile to create.
     * @param files to add to it.
     *
     * @throws IOException if the jar cannot be written
     */
    public static void createJar(File jarFile, String[] files) throws IOException {
        // Each file path string is also used unchanged as its entry name inside the jar.
        createJar(jarFile, files, files);
    }

    /**
     * The stream is closed even when adding fails, but the partly written jarFile stays on disk.
     */
    public static void createJar(File jarFile, String[] files, String[] zipFilePaths) throws IOException {
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile));
        try {
            addFiles(out, files, zipFilePaths);
        } finally {
            out.close();
        }
    }

    /**
     * zipFilePaths must be at least as long as files; indexes for which StringUtils.noValue is
     * true are skipped and write no entry. putNextEntry closes the previous entry, and a repeated
     * entry name makes it throw a ZipException.
     */
    public static void addFiles(JarOutputStream out, String[] files, String zipFilePaths[]) throws IOException {
        byte[] buffer = new byte[1024];
        for (int i = 0; i < files.length; i++) {
            if (!StringUtils.noValue(files[i])) {
                File f = new File(files[i]);
                FileInputStream in = new FileInputStream(f);
                try {
                    out.putNextEntry(new JarEntry(zipFilePaths[i]));
                    while (true) {
                        int len = in.read(buffer);
                        if (len == -1)
                            break;
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
            }
        }
    }

    /**
     * Reads each stream to its end but never closes it, so the caller keeps ownership of the
     * streams.
     */
    public static void addEntries(JarOutputStream out, InputStream[] streams, String[] zipFilePaths) throws IOException {
        byte[] buffer = new byte[1024];
        for (int i = 0; i < streams.length; i++) {
            out.putNextEntry(new JarEntry(zipFilePaths[i]));
            while (true) {
                int len = streams[i].read(buffer);
                if (len == -1)
                    break;
                out.write(buffer, 0, len);
            }
        }
    }

    public static void updateJar(File jarFile, InputStream[] streams, String[] zipFilePaths) throws IOException {
        // The temporary jar is named from the target's absolute path plus literals[0].
        File tempJarFile = new File(jarFile.getAbsolutePath() + literals[0]);
        try {
            updateJar(jarFile, tempJarFile, streams, zipFilePaths);
        } catch (IOException ioe) {
            tempJarFile.delete();
            throw ioe;
        }
        // Reached only after the temporary jar has been fully written and closed, so the original
        // is untouched if writing fails.
        replaceFile(jarFile, tempJarFile);
    }

    public static void updateJar(File jarFile, String[] files) throws IOException {
        updateJar(jarFile, files, files);
    }

    public static void updateJar(File jarFile, String[] files, String[] zipFilePaths) throws IOException {
        File tempJarFile = new File(jarFile.getAbsolutePath() + literals[0]);
        try {
            updateJar(jarFile, tempJarFile, files, zipFilePaths);
        } catch (IOException ioe) {
            tempJarFile.delete();
            throw ioe;
        }
        replaceFile(jarFile, tempJarFile);
    }

    /**
     * Same temporary-file flow as updateJar, keeping only the entries that matchesEntry does not
     * select.
     */
    public static void removeJarEntries(File jarFile, String[] files) throws IOException {
        File tempJarFile = new File(jarFile.getAbsolutePath() + literals[0]);
        try {
            removeJarEntries(jarFile, tempJarFile, files);
        } catch (IOException ioe) {
            tempJarFile.delete();
            throw ioe;
        }
        replaceFile(jarFile, tempJarFile);
    }

    public static void removeJarEntries(File jarFile, File tempJarFile, String[] paths)
            throws IOException {
        JarOutputStream out = new JarOutputStream(new FileOutputStream(tempJarFile));
        try {
            copyEntriesNotMatching(jarFile, paths, out);
        } finally {
            out.close();
        }
    }

    /**
     * When the target exists it must be writable and deletable, otherwise the temporary file is
     * deleted and an IOException naming the target is thrown. If the rename fails after the delete
     * succeeded, the IOException is thrown with the old jar already gone and the temporary file
     * left in place.
     */
    private static void replaceFile(File jarFile, File tempFile) throws IOException {
        if (jarFile.exists()) {
            if (!jarFile.canWrite() || !jarFile.delete()) {
                tempFile.delete();
                throw new IOException(literals[1] +
                    jarFile);
            }
            if (!tempFile.renameTo(jarFile))
                throw new IOException(literals[1] + jarFile);
        } else {
            if (!tempFile.renameTo(jarFile))
                throw new IOException(literals[1] + jarFile);
        }
    }

    /**
     * New files are written first, then old entries whose names are in zipFilePaths are skipped,
     * so each updated name appears once with its new content. Unlike the stream overload, jarFile
     * is opened without a canRead check, so it must already be a readable jar.
     */
    public static void updateJar(File jarFile, File tempJarFile, String[] files, String[] zipFilePaths)
            throws IOException {
        JarOutputStream out = new JarOutputStream(new FileOutputStream(tempJarFile));
        try {
            addFiles(out, files, zipFilePaths);
            copyEntriesExcept(jarFile, zipFilePaths, out);
        } finally {
            out.close();
        }
    }

    public static void updateJar(File jarFile, File tempJarFile, InputStream[] streams, String[] zipFilePaths)
            throws IOException {
        JarOutputStream out = new JarOutputStream(new FileOutputStream(tempJarFile));
        try {
            addEntries(out, streams, zipFilePaths);
            // When the old jar cannot be read, for instance because it does not exist yet, the
            // result holds only the new entries, so this overload can also create a jar.
            if (jarFile.canRead())
                copyEntriesExcept(jarFile, zipFilePaths, out);
        } finally {
            out.close();
        }
    }

    /**
     * Names must match exactly. Each kept entry's original JarEntry is passed to putNextEntry, so
     * its name and stored attributes carry over.
     */
    private static void copyEntriesExcept(File jarFile, String[] paths, JarOutputStream out) throws IOException {
        Set itemsToUpdate = new HashSet(Arrays.asList(paths));
        byte[] buffer = new byte[1024];
        JarFile jar = new JarFile(jarFile);
        try {
            Enumeration enumeration = jar.entries();
            while (enumeration.hasMoreElements()) {
                JarEntry item = (JarEntry) enumeration.nextElement();
                if (itemsToUpdate.contains(item.getName()))
                    continue;
                out.putNextEntry(item);
                InputStream in = jar.getInputStream(item);
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1)
                        break;
                    out.write(buffer, 0, len);
                }

            }
        } finally {
            // Closing the JarFile also closes the entry streams opened from it.
            jar.close();
        }
    }

    /**
     * Stops at the first path that matches. A path ending in either of the tested suffixes matches
     * every entry whose name starts with it, while any other path must equal the name exactly; an
     * empty paths array matches nothing.
     */
    private static boolean matchesEntry(String[] paths, JarEntry entry) {
        boolean match = false;
        for (int i = 0; !match && i < paths.length; i++) {
            if (paths[i].endsWith("") ||
                paths[i].endsWith(""))
                match = entry.getName().startsWith(paths[i]);
            else
                match = entry.getName().equals(paths[i]);
        }

        return match;
    }

    /**
     * Same copy loop as copyEntriesExcept, but entries to drop are chosen by matchesEntry, so one
     * prefix path can remove many entries.
     */
    private static void copyEntriesNotMatching(File jarFile, String[] paths, JarOutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        JarFile oldJar = new JarFile(jarFile);
        try {
            Enumeration enumeration = oldJar.entries();
            while (enumeration.hasMoreElements()) {
                JarEntry item = (JarEntry) enumeration.nextElement();
                if (matchesEntry(paths, item))
                    continue;
                out.putNextEntry(item);
                InputStream in = oldJar.getInputStream(item);
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1)
                        break;
                    out.write(buffer, 0, len);
                }

            }
        } finally {
            oldJar.close();
        }
    }

    /**
     * literals[0] is the suffix for temporary jar names and literals[1] is the text that begins
     * replaceFile's error messages.
     */
    private static final String[] literals;
    static {
        String decoded[] = new String[2];
        char chars[] = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 122;
                break;
            case 1:
                key = 34;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 12;
                break;
            default:
                key = 44;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 122;
                break;
            case 1:
                key = 34;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 12;
                break;
            default:
                key = 44;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[1] = (new String(chars)).intern();
        literals = decoded;
    }
}
