package com.ixretec.ixretec.api.model;

/**
 * The type of a {@link Message}; each value has its own subclass.
 */
public enum MsgTypeEnum {
    ALERT,
    MESSAGE,
    EVENT,
    DYNAMICSUPPLY,
    QUESTION,
    ISSUE,
    ISSUEV2
}
