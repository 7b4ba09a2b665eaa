package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * An uploaded file (attachment, image, logo). The server gives its address and, for images, the
 * address of a resized copy.
 */
public class File implements Serializable {

    private String id;
    private String name;
    private String mimeType;
    private String url;
    private String resizedUrlLarge;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The address of the large resized copy, or null when the server made none.
     */
    public String getResizedUrlLarge() {
        return resizedUrlLarge;
    }

    public boolean isImage() {
        return hasMimeType("image/");
    }

    public boolean isVideo() {
        return hasMimeType("video/");
    }

    public boolean isAudio() {
        return hasMimeType("audio/");
    }

    private boolean hasMimeType(String prefix) {
        return mimeType != null && mimeType.startsWith(prefix);
    }
}
