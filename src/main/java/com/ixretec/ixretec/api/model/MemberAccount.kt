package com.ixretec.ixretec.api.model

import androidx.room.Entity

/**
 * An account as stored for a company's member list: [activeCompanyId] is the company it is listed
 * under, so one account can be stored once per company.
 */
@Entity(tableName = "member_accounts", primaryKeys = ["id", "activeCompanyId"])
data class MemberAccount(
    val id: String,
    val activeCompanyId: String,
    val name: String?,
    val email: String?,
    val contact: Contact?,
    val function: String?,
    val functions: List<String>?,
    val image: File?,
    val companies: List<Company>,
    val roles: List<Role>?
)
