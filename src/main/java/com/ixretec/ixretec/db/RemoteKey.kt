package com.ixretec.ixretec.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The page a paged resource loads next; [nextPage] is null once its last page was loaded.
 */
@Entity(tableName = "remote_keys")
data class RemoteKey(
    @PrimaryKey val resourceName: String,
    val nextPage: Int?
)
