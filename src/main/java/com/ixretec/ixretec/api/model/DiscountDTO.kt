package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A discount of a community as the server sends it and the database keeps it.
 */
@Entity(tableName = "discounts")
data class DiscountDTO(
    @PrimaryKey val id: String,
    val communityId: String,
    val title: String,
    val description: String?,
    val company: Company?,
    val image: File?,
    val isFavorite: Boolean
)
