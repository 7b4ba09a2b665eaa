package com.ixretec.ixretec.api.model

/**
 * A turnover reporting scheme of a community.
 */
class TurnoverScheme(
    val id: String,
    val communityId: String
)
