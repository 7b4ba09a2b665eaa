package com.ixretec.ixretec.api.model

/**
 * One result of a member search. [type] ("account", "company") says what [obj] is.
 */
data class SearchResultHolder<T>(
    val id: String,
    val score: Float?,
    val type: String,
    val obj: T
)
