package com.ixretec.ixretec.api.model;

import java.util.Date;
import java.util.List;

/**
 * A message of type {@link MsgTypeEnum#DYNAMICSUPPLY}: an offer that runs from a start date to
 * an end date, with up to three tags.
 */
public class DynamicSupply extends Message {

    private Date startDate;
    private Date endDate;
    private List<String> tags;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
