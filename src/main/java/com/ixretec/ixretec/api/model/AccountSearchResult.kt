package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An account of a community's member list as stored for paging, with its search [score].
 */
@Entity(tableName = "account_search_results")
data class AccountSearchResult(
    val score: Float,
    val rank: Int,
    val communityId: String,
    val result: Account
) {
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0
}
