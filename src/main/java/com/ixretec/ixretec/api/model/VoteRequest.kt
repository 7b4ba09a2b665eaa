package com.ixretec.ixretec.api.model

/**
 * A vote to send: the index of the chosen answer of the poll.
 */
class VoteRequest {
    var choice: Int = 0
}
