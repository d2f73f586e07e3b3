package com.jp.app.mpd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The version of the application, read from the version.properties file shipped beside this class. */
public class VersionInfo {
    protected final Properties fProperties = new Properties();

    public VersionInfo() {
        try (InputStream in = VersionInfo.class.getResourceAsStream("version.properties")) {
            if (in != null)
                fProperties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** @return the short version, e.g. 1.0 */
    public String getVersion() {
        return fProperties.getProperty("version", "0");
    }

    /** @return the full version, e.g. 1.0.0 */
    public String getFullVersion() {
        return fProperties.getProperty("fullVersion", getVersion());
    }
}
