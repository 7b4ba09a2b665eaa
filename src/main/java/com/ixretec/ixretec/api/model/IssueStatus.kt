/*
 * States of an IssueV2; isUnresolved is false only for RESOLVED and CLOSED.
 */
package com.ixretec.ixretec.api.model

enum class IssueStatus {
    OPEN,
    IN_PROGRESS,
    RESOLVED,
    CLOSED
}
