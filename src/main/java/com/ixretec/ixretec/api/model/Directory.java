package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * A folder in a list of files.
 */
public class Directory implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
