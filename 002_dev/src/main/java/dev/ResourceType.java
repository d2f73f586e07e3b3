package dev;

import java.net.URL;
import java.net.URLConnection;

/**
 * The kind of resource a URL names, known by the file name at the end of its path.
 */
public class ResourceType {

    protected final String fContentType;

    protected ResourceType(String contentType) {
        fContentType = contentType;
    }

    /**
     * @return the type the URL's path names, or null when it is unknown
     */
    public static ResourceType forUrl(URL url) {
        String type = URLConnection.guessContentTypeFromName(url.getPath());
        return type == null ? null : new ResourceType(type);
    }

    public String getContentType() {
        return fContentType;
    }
}
