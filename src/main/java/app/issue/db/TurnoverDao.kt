/*
 * Room access to turnover reports. Every insert replaces a stored row whose key conflicts. Reads
 * come back as LiveData or as a paging DataSource factory, and both query again when the table
 * changes. Open reports (id null) are read as OpenTurnoverReport, a projection of the scheme,
 * period, company, deadline and status columns. Handed-in reports (id set) are read whole, newest
 * deadline first, either paged in full or cut at a limit.
 */
package app.issue.db

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixretec.ixretec.api.model.OpenTurnoverReport
import com.ixretec.ixretec.api.model.TurnoverReport

/**
 * The turnover reports of companies (table turnover_reports), one per scheme, period and company.
 * A report without an id is still open: it has not been handed in.
 */
@Dao
interface TurnoverDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTurnover(report: TurnoverReport)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTurnovers(reports: List<TurnoverReport>)

    /**
     * Runs the same statement as insertTurnovers: each report in the list replaces a stored row
     * with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTurnoverList(reports: List<TurnoverReport>)

    @Query("SELECT * FROM turnover_reports WHERE id = :reportId")
    fun getTurnover(reportId: String): LiveData<TurnoverReport>

    /**
     * Filters only on scheme and period, so the row returned may be open or handed in. The
     * LiveData holds null while no row matches.
     */
    @Query("SELECT scheme_id, scheme_communityId, scheme_questions, period_id, company, deadline, status FROM turnover_reports WHERE scheme_id = :schemeId AND period_id = :periodKey LIMIT 1")
    fun getOpenTurnover(schemeId: String, periodKey: String): LiveData<OpenTurnoverReport>

    /**
     * Only rows without an id, soonest deadline first. In SQLite's ascending order, rows with a
     * null deadline come first.
     */
    @Query("SELECT scheme_id, scheme_communityId, scheme_questions, period_id, company, deadline, status FROM turnover_reports WHERE scheme_communityId = :communityId AND companyId = :companyId AND id IS NULL ORDER BY deadline")
    fun getOpenTurnovers(communityId: String, companyId: String): LiveData<List<OpenTurnoverReport>>

    /** The handed-in reports of the company, newest deadline first. */
    @Query("SELECT * FROM turnover_reports WHERE scheme_communityId = :communityId AND companyId = :companyId AND id IS NOT NULL ORDER BY deadline DESC")
    fun getListingFactory(communityId: String, companyId: String): DataSource.Factory<Int, TurnoverReport>

    /**
     * Same rows and order as getListingFactory, cut after limit rows; for example, a limit of 3
     * gives the three latest deadlines.
     */
    @Query("SELECT * FROM turnover_reports WHERE scheme_communityId = :communityId AND companyId = :companyId AND id IS NOT NULL ORDER BY deadline DESC LIMIT :limit")
    fun getTurnoverHistory(communityId: String, companyId: String, limit: Int): LiveData<List<TurnoverReport>>
}
