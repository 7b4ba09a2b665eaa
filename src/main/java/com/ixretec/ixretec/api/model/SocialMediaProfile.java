package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * A profile page on a social network.
 */
public class SocialMediaProfile implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
