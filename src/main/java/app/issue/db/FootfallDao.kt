/*
 * Room DAO that stores footfall reports per community, pages them in rowid order and fetches
 * single reports by id.
 */
package app.issue.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixretec.ixretec.api.model.FootfallReport

/**
 * The footfall reports of the communities (table footfall_reports), in the order they were paged in.
 */
@Dao
interface FootfallDao {
    @Query("SELECT * FROM footfall_reports WHERE id = :reportId")
    suspend fun getReport(reportId: String): FootfallReport?

    @Query("SELECT * FROM footfall_reports WHERE communityId = :communityId ORDER BY rowid")
    fun getReports(communityId: String): PagingSource<Int, FootfallReport>

    /**
     * REPLACE reinserts a clashing row with a new rowid, which moves a re-sent report to the end
     * of the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReports(reports: List<FootfallReport>)

    @Query("DELETE FROM footfall_reports WHERE communityId = :communityId")
    suspend fun deleteReports(communityId: String)
}
