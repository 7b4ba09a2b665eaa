package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A request form of a service. [serviceId] is set when the forms of a service are stored.
 */
@Entity(tableName = "request_forms")
class RequestForm(
    @PrimaryKey val id: String,
    val name: String,
    var serviceId: String?
) : Serializable
