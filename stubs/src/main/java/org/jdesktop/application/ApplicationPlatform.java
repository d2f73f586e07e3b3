/* Stand-in for the platform detection of the application framework, which the served appframework 1.0.3 does not have. */
package org.jdesktop.application;

import java.util.Locale;

/**
 * The operating system family the application runs on.
 */
public class ApplicationPlatform {
    public enum Type { WINDOWS, MACOSX, LINUX, OTHER }

    private final Type fType;

    /** Detects the platform from the os.name system property. */
    public ApplicationPlatform() {
        this(typeOf(System.getProperty("os.name", "")));
    }

    public ApplicationPlatform(Type type) {
        fType = type != null ? type : Type.OTHER;
    }

    public Type getType() {
        return fType;
    }

    static Type typeOf(String osName) {
        String name = osName.toLowerCase(Locale.ROOT);
        if (name.startsWith("windows")) {
            return Type.WINDOWS;
        }
        if (name.startsWith("mac")) {
            return Type.MACOSX;
        }
        if (name.startsWith("linux")) {
            return Type.LINUX;
        }
        return Type.OTHER;
    }
}
