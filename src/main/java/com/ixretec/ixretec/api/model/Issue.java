package com.ixretec.ixretec.api.model;

import java.util.Date;

/**
 * A message of type {@link MsgTypeEnum#ISSUE}: an incident or alert of an {@link IssueType},
 * with when and where it happened and, when its type enables it, a status.
 */
public class Issue extends Message {

    private IssueType type;
    private Date issueTime;
    private String locationString;
    private Point location;
    private Status.StatusEnum status;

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
}
