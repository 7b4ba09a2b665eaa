package app.issue.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.ixretec.ixretec.api.model.AccountSearchResult
import com.ixretec.ixretec.api.model.CompanySearchResult
import com.ixretec.ixretec.api.model.EntityType

/**
 * The member lists of the communities as paged in from the server (tables company_search_results
 * and account_search_results), read back in the order they were stored.
 */
@Dao
interface SearchDao {
    @Query("SELECT * FROM company_search_results WHERE communityId = :communityId ORDER BY uid")
    fun searchCompanies(communityId: String): PagingSource<Int, CompanySearchResult>

    @Query("SELECT * FROM company_search_results WHERE communityId = :communityId AND entityType = :type ORDER BY uid")
    fun searchByType(communityId: String, type: EntityType): PagingSource<Int, CompanySearchResult>

    @Query("SELECT * FROM account_search_results WHERE communityId = :communityId ORDER BY uid")
    fun searchAccounts(communityId: String): PagingSource<Int, AccountSearchResult>

    @Insert
    suspend fun insertCompanies(companies: List<CompanySearchResult>)

    @Insert
    suspend fun insertAccounts(accounts: List<AccountSearchResult>)

    @Query("DELETE FROM company_search_results WHERE entityType = :type")
    suspend fun deleteByType(type: EntityType)

    /** Deletes the stored accounts. */
    @Query("DELETE FROM account_search_results")
    suspend fun clear()
}
