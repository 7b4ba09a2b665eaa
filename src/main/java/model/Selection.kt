package model

/**
 * The group a group page shows: the quick list, its community, and whether its information is
 * fetched again.
 */
data class Selection(val quicklistId: String, val communityId: String, val showInfo: Boolean)
