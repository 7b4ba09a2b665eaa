package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * A link preview in a message: a page's title, description and thumbnail, and the site that
 * provides it.
 */
public class EmbedItem implements Serializable {

    private String url;
    private String title;
    private String description;
    private String thumbnailUrl;
    private String providerName;
    private String providerDomain;
    private String providerUrl;
    private boolean isProviderIxretec;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderDomain() {
        return providerDomain;
    }

    public String getProviderUrl() {
        return providerUrl;
    }

    /**
     * Whether the link points at a page of this app's own site.
     */
    public boolean isProviderIxretec() {
        return isProviderIxretec;
    }
}
