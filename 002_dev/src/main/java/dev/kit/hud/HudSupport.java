package dev.kit.hud;

/**
 * Facts about the running platform.
 */
public class HudSupport {

    /**
     * @return the major version of the Java runtime, such as 17
     */
    public static int getMajorVersion() {
        return Runtime.version().feature();
    }
}
