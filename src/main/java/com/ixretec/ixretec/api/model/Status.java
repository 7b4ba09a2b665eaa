package com.ixretec.ixretec.api.model;

/**
 * Status of a legacy {@link Issue}; as a request body it carries the status to set.
 */
public class Status {

    private StatusEnum status;

    public Status(StatusEnum status) {
        this.status = status;
    }

    public StatusEnum getStatus() {
        return status;
    }

    public enum StatusEnum {
        OPEN,
        PENDING,
        CLOSED
    }
}
