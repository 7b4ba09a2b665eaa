package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A service of a community (issue reporting, request forms, bookings…). [type] holds an
 * [IxretecService.value]; [config] is the service's settings; [description] tells its users what it
 * is for.
 */
@Entity(tableName = "services")
class Service(
    @PrimaryKey val id: String,
    val communityId: String,
    val type: String,
    val pinned: Boolean,
    val config: IssueReportingConfig?,
    val description: String?
)
