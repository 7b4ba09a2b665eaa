package com.ixretec.ixretec.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixretec.ixretec.api.model.Account

/**
 * The account of the signed-in user; the table holds one row at most.
 */
@Entity(tableName = "my_account")
data class MyAccount(
    val account: Account,
    @PrimaryKey val key: Int = 0
)
