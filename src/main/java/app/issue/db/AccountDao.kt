/*
 * Room DAO for two stores: member accounts grouped by the company in activeCompanyId, read as
 * LiveData that Room refreshes on table changes, and the signed-in user's account, read once or as
 * a Flow. Both tables are written with REPLACE, which swaps out any row with a clashing primary
 * key.
 */
package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.MemberAccount
import com.ixretec.ixretec.db.MyAccount
import kotlinx.coroutines.flow.Flow

/**
 * The accounts of companies' member lists (table member_accounts) and the account of the
 * signed-in user (table my_account).
 */
@Dao
abstract class AccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun save(account: MemberAccount)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(account: MemberAccount)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(accounts: List<MemberAccount>)

    @Query("SELECT * FROM member_accounts WHERE id = :accountId LIMIT 1")
    abstract fun getAccount(accountId: String): LiveData<MemberAccount>

    @Query("SELECT * FROM member_accounts WHERE activeCompanyId = :companyId ORDER BY name")
    abstract fun getMembers(companyId: String): LiveData<List<MemberAccount>>

    @Query("DELETE FROM member_accounts WHERE activeCompanyId = :companyId")
    abstract fun deleteMembers(companyId: String)

    /** Replaces the stored members of [companyId] with [members]. */
    @Transaction
    open fun replaceMembers(companyId: String, members: List<MemberAccount>) {
        // Deleting first removes members absent from members; inserting alone would leave them
        // stored.
        deleteMembers(companyId)
        insertAll(members)
    }

    /**
     * LIMIT 1 without ORDER BY picks an unspecified row if several exist, and the result is null
     * when the table is empty; the column is decoded by Converters.stringToAccount.
     */
    @Query("SELECT account FROM my_account LIMIT 1")
    abstract suspend fun getMyAccount(): Account?

    @Query("SELECT account FROM my_account LIMIT 1")
    abstract fun observeMyAccount(): Flow<Account?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveMyAccount(myAccount: MyAccount)
}
