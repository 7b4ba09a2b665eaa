/*
 * Holds an event's day, end day, start and end time, place, video link and registration details on
 * top of the shared message fields. Nothing here parses: dates and times stay strings, so callers
 * must convert and compare them themselves. CompleteMessage carries the same ten fields under the
 * same names and types, which lets one be copied into the other field by field.
 */
package com.ixretec.ixretec.api.model;

/**
 * A message of type {@link MsgTypeEnum#EVENT}. Dates are "yyyy-MM-dd" strings and times "HH:mm:ss"
 * strings, as the server sends them.
 */
public class Event extends Message {

    private String date;
    private String endDate;
    private String startTime;
    private String endTime;
    private String place;
    private String videoUrl;
    /**
     * Boxed from here on, so an event sent without these values keeps null rather than false or 0.
     */
    private Boolean canRegister;
    private Boolean isPresent;
    private Integer presentCount;
    private Boolean calendarOnly;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Boolean getCanRegister() {
        return canRegister;
    }

    public void setCanRegister(Boolean canRegister) {
        this.canRegister = canRegister;
    }

    public Boolean getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(Boolean isPresent) {
        this.isPresent = isPresent;
    }

    /**
     * Unboxing a null count to int throws, so check it before using it as a number.
     */
    public Integer getPresentCount() {
        return presentCount;
    }

    public void setPresentCount(Integer presentCount) {
        this.presentCount = presentCount;
    }

    public Boolean getCalendarOnly() {
        return calendarOnly;
    }

    public void setCalendarOnly(Boolean calendarOnly) {
        this.calendarOnly = calendarOnly;
    }
}
