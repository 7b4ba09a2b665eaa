package com.ixretec.ixretec.api.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The profile texts and opening hours of a company.
 */
public class About implements Serializable {

    private String aboutText;
    private String mission;
    private Map<String, AboutHours> hours;
    private List<SpecialHours> specialHours;
    private String hoursComment;

    public String getAboutText() {
        return aboutText;
    }

    public String getMission() {
        return mission;
    }

    /**
     * The weekly hours by day: "mon", "tue", "wed", "thu", "fri", "sat", "sun".
     */
    public Map<String, AboutHours> getHours() {
        return hours;
    }

    /**
     * Hours that differ from the weekly ones on one date, such as a holiday.
     */
    public List<SpecialHours> getSpecialHours() {
        return specialHours;
    }

    public String getHoursComment() {
        return hoursComment;
    }

    public static class SpecialHours extends AboutHours {

        private Date date;
        private String label;

        public Date getDate() {
            return date;
        }

        public String getLabel() {
            return label;
        }
    }
}
