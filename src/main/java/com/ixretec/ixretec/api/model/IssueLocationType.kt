/*
 * Kinds of location an IssueV2 can record in its locationType field.
 */
package com.ixretec.ixretec.api.model

enum class IssueLocationType {
    NONE,
    GPS,
    COMPANY,
    OTHER
}
