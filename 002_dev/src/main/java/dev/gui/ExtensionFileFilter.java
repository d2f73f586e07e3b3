package dev.gui;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files whose extension is in a list (separated by commas, semicolons,
 * bars or blanks; a leading "*." or "." is ignored; case is ignored).
 */
public class ExtensionFileFilter extends FileFilter {

    protected final String fDescription;
    protected final Set<String> fExtensions = new HashSet<String>();

    public ExtensionFileFilter(String description, String extensions) {
        fDescription = description;
        for (String ext : extensions.split("[,;|\\s]+")) {
            ext = ext.replaceFirst("^\\*?\\.", "").toLowerCase(Locale.ROOT);
            if (ext.length() > 0) {
                fExtensions.add(ext);
            }
        }
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && fExtensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public String getDescription() {
        return fDescription;
    }
}
