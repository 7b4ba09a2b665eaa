package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A footfall report of a community: the [total] count from [startDate] to [endDate]
 * (yyyy-MM-dd), cached page by page.
 */
@Entity(tableName = "footfall_reports")
class FootfallReport(
    @PrimaryKey val id: String,
    val communityId: String,
    val title: String?,
    val startDate: String?,
    val endDate: String?,
    val total: Long?
)
