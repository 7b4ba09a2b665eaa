package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An issue category; categories form a tree through [parentId]. Row of table issue_categories,
 * in the column order IssueDaoImpl constructs it with. [inactivityReminderInterval] is in seconds.
 */
@Entity(tableName = "issue_categories")
data class IssueCategory(
    @PrimaryKey val id: String,
    val hasStatus: Boolean,
    val visibility: Visibility?,
    val name: String,
    val note: String?,
    val parentId: String?,
    var hasChildren: Boolean,
    val isInactivityReminderEnabled: Boolean,
    val inactivityReminderInterval: Long
) {
    enum class Visibility {
        PUBLIC,
        PRIVATE
    }
}
