package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A named group of companies of a community ("wg"), such as the targets of a message.
 */
@Entity(tableName = "quick_lists")
data class QuickList(
    @PrimaryKey val id: String,
    val communityId: String?,
    val name: String?,
    val companies: List<Company>?
) : Serializable {

    fun hasCompany(companyId: String): Boolean = companies?.any { it.id == companyId } == true
}
