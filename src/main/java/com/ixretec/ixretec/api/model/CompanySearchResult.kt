package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A company or household of a community's member list as stored for paging: in [rank] order,
 * with its search [score]. [entityType] is kept apart so the list can be read by kind.
 */
@Entity(tableName = "company_search_results")
data class CompanySearchResult(
    val score: Float,
    val rank: Int,
    val communityId: String,
    val result: Company
) {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0

    var entityType: EntityType? = result.entityType
}
