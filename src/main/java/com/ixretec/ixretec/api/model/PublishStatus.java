package com.ixretec.ixretec.api.model;

/**
 * Whether a {@link Message} is still a draft, waits for its scheduled time or is published.
 */
public enum PublishStatus {
    DRAFT,
    SCHEDULED,
    PUBLISHED
}
