package com.ixretec.ixretec.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A company profile as stored, with the id of the chain it belongs to, if any.
 */
@Entity(tableName = "member_companies")
class MemberCompanyEntity(val company: FullCompany) {

    @PrimaryKey
    var id: String = company.id

    var chainId: String? = null
}
