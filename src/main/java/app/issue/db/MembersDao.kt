/*
 * Room DAO for company profiles keyed by id: insert replaces whole rows, update changes only
 * existing ones, and reads return one company or its chain id.
 */
package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixretec.ixretec.api.model.MemberCompanyEntity

/**
 * The company profiles (table member_companies).
 */
@Dao
interface MembersDao {
    /**
     * Null when no row matches or when chainId is null.
     */
    @Query("SELECT chainId FROM member_companies WHERE id = :companyId")
    fun getChainId(companyId: String): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(member: MemberCompanyEntity)

    @Update
    fun update(member: MemberCompanyEntity)

    @Query("SELECT * FROM member_companies WHERE id = :companyId")
    fun getMember(companyId: String): LiveData<MemberCompanyEntity>
}
