/*
 * Flattens every message type into one Room row of table messages: the Message fields plus,
 * grouped below by the type that owns them, the fields of Event, DynamicSupply, questions and the
 * legacy Issue. Every field is an object type, so a field whose group a message does not use keeps
 * Java's default null unless it is set. The fields are private, so Room reads and writes each
 * column through the getter and setter pair below.
 */
package com.ixretec.ixretec.api.model;

import androidx.room.Entity;

import java.util.Date;
import java.util.List;

/**
 * A message of any type in one class, as the timeline sends it and the database keeps it: the
 * fields of {@link Message} and those of every subclass. CompleteMessageTransformer turns it into
 * the subclass of its {@link #getMsgType() type} and back.
 * <p>
 * Events and supplies both have an end date, an event's as a "yyyy-MM-dd" string and a supply's
 * as a date; {@link #getEndDate()} holds it as the server sent it.
 */
@Entity(tableName = "messages", primaryKeys = "id")
public class CompleteMessage extends Message {

    // Event
    private String date;
    private String endDate;
    private String startTime;
    private String endTime;
    private String place;
    private String videoUrl;
    /**
     * Boxed like the rest, so a row of another type stores null here rather than false or 0;
     * callers must check for null before unboxing.
     */
    private Boolean canRegister;
    private Boolean isPresent;
    private Integer presentCount;
    private Boolean calendarOnly;

    // DynamicSupply
    private Date startDate;
    /**
     * Supplies have no end date field of their own here: a supply's end date shares endDate with
     * events, as a string.
     */
    private List<String> tags;

    // Question
    private Poll poll;
    private Survey survey;

    // Issue
    private IssueType type;
    private Date issueTime;
    private String locationString;
    private Point location;
    /**
     * Typed Status.StatusEnum like the legacy Issue, not the IssueStatus enum of IssueV2, which is
     * stored in its own table.
     */
    private Status.StatusEnum status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Its format depends on the message type: read getMsgType first to know whether it holds an
     * event's date or a supply's end date.
     */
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

    /**
     * Only supplies have a Date start here; an event's start is the string from getDate, so the
     * two start dates differ in type.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    /**
     * The legacy issue type; IssueV2 rows keep their category in table issuesv2 instead of here.
     */
    public IssueType getType() {
        return type;
    }

    public void setType(IssueType type) {
        this.type = type;
    }

    public Date getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(Date issueTime) {
        this.issueTime = issueTime;
    }

    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String locationString) {
        this.locationString = locationString;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public Status.StatusEnum getStatus() {
        return status;
    }

    public void setStatus(Status.StatusEnum status) {
        this.status = status;
    }
}
