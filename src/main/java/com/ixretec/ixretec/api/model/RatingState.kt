package com.ixretec.ixretec.api.model

/**
 * Local state of an issue rating; stored by name in the issuesv2 table.
 */
enum class RatingState {
    SUBMITTING,
    RATED
}
