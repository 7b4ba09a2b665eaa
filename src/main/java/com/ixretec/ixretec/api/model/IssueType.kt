package com.ixretec.ixretec.api.model

/**
 * A kind of legacy [Issue], grouped by [category]. Alert types go to everyone; other types go to
 * the companies of [targets].
 */
data class IssueType(
    val name: String,
    val category: String,
    val isAlert: Boolean,
    val statusEnabled: Boolean,
    val targets: QuickList
)
