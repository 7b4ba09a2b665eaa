package com.ixretec.ixretec.api.model;

/**
 * What a member search returns. {@link #toString()} gives the value sent as the search's type.
 */
public enum SearchResponseType {
    COMPANIES("companies"),
    ACCOUNTS("accounts"),
    HOUSEHOLD("household"),
    BOTH("both");

    private final String value;

    SearchResponseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
