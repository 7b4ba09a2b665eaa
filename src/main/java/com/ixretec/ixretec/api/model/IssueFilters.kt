package com.ixretec.ixretec.api.model

import com.ixretec.ixretec.adapter.ProfileListItem

/**
 * Filters of the issue lists. All values have defaults, so `IssueFilters()` means "no filters"
 * and Gson can restore a stored instance. [myIssues] selects the list of own issues and is not
 * counted as a filter.
 */
data class IssueFilters(
    val myIssues: Boolean = false,
    val status: Set<IssueStatus> = emptySet(),
    val categories: List<IssueCategory>? = null,
    val categoryIds: List<String>? = null,
    val issueNumber: String? = null,
    val assigneeAccount: Set<String> = emptySet(),
    val reportedByAccount: Set<String> = emptySet(),
    val reportedByAccountItems: Set<ProfileListItem> = emptySet(),
    val reportedByCompany: Set<String> = emptySet(),
    val reportedByCompanyItems: Set<ProfileListItem> = emptySet(),
    val createdAt: String? = null,
    val lastActivity: String? = null
) {
    /**
     * Number of filters that are set; the category list and its ids count as one filter.
     */
    val activeCount: Int
        get() = listOf(
            status.isNotEmpty(),
            !categories.isNullOrEmpty() || !categoryIds.isNullOrEmpty(),
            !issueNumber.isNullOrEmpty(),
            assigneeAccount.isNotEmpty(),
            reportedByAccount.isNotEmpty(),
            reportedByCompany.isNotEmpty(),
            createdAt != null,
            lastActivity != null
        ).count { it }

    fun hasFilters(): Boolean = activeCount > 0
}
