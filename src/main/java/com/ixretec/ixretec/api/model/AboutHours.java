package com.ixretec.ixretec.api.model;

import java.io.Serializable;

/**
 * The opening hours of one day, unless the company is closed that day.
 */
public class AboutHours implements Serializable {

    private boolean closed;
    private String timeFrom;
    private String timeTo;

    public boolean getClosed() {
        return closed;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }
}
