package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A request of [account] to join [toCompany] in [toCommunity]. Serializable as part of an
 * [Account].
 */
@Entity(tableName = "signup_requests")
class SignupRequest(
    @PrimaryKey val id: String,
    val status: SignupRequestStatus?,
    val account: Account?,
    val toCompany: Company,
    val toCommunity: CommunityEntity
) : Serializable
