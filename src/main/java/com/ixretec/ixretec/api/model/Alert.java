package com.ixretec.ixretec.api.model;

/**
 * A message of type {@link MsgTypeEnum#ALERT}: a warning to the community. It adds no fields to
 * {@link Message}; the type alone makes it show with the alert bar.
 */
public class Alert extends Message {
}
