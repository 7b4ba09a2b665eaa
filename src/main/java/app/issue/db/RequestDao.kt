package app.issue.db

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.RequestSubmission
import kotlinx.coroutines.flow.Flow

/**
 * The request forms of services (table request_forms) and the submissions made with them (table
 * request_submissions). A submission is stored as a row of its service's list, as a row of the
 * active company's own submissions (mySubmission) or as a search result (searchResult); lists show
 * the rows in the order they were stored.
 */
@Dao
abstract class RequestDao {
    @Query("SELECT * FROM request_forms WHERE serviceId = :serviceId ORDER BY rowid")
    abstract fun getForms(serviceId: String): LiveData<List<RequestForm>>

    @Query("SELECT * FROM request_forms WHERE id = :id")
    abstract fun observeFormFlow(id: String): Flow<RequestForm?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertForms(forms: List<RequestForm>)

    @Query("DELETE FROM request_forms WHERE serviceId = :serviceId")
    abstract fun deleteForms(serviceId: String)

    /** Replaces the stored forms of [serviceId] with [items]. */
    @Transaction
    open fun saveForms(items: List<RequestForm>, serviceId: String) {
        items.forEach { it.serviceId = serviceId }
        deleteForms(serviceId)
        insertForms(items)
    }

    /** The service's submissions, or the results of a search in them when [hasSearch] is set. */
    @Query("SELECT * FROM request_submissions WHERE serviceId = :serviceId AND mySubmission = 0 AND searchResult = :hasSearch ORDER BY rowid")
    abstract fun getSubmissionsPagingSource(serviceId: String, hasSearch: Boolean): PagingSource<Int, RequestSubmission>

    /** The first [limit] rows of [getSubmissionsPagingSource]. */
    @Query("SELECT * FROM request_submissions WHERE serviceId = :serviceId AND mySubmission = 0 AND searchResult = :hasSearch ORDER BY rowid LIMIT :limit")
    abstract fun getPagedSubmissionsPagingSource(serviceId: String, hasSearch: Boolean, limit: Int): PagingSource<Int, RequestSubmission>

    @Query("DELETE FROM request_submissions WHERE serviceId = :serviceId AND mySubmission = 0 AND searchResult = :hasSearch")
    abstract suspend fun deleteSubmissions(serviceId: String, hasSearch: Boolean)

    @Query("SELECT * FROM request_submissions WHERE serviceId = :serviceId AND mySubmission = 0 AND searchResult = 0 ORDER BY rowid")
    abstract fun getSubmissionsByServicePagingSource(serviceId: String): PagingSource<Int, RequestSubmission>

    @Query("SELECT * FROM request_submissions WHERE serviceId = :serviceId AND mySubmission = 1 ORDER BY rowid")
    abstract fun getMySubmissionsPagingSource(serviceId: String): PagingSource<Int, RequestSubmission>

    @Query("SELECT * FROM request_submissions WHERE id = :id AND mySubmission = 0 AND searchResult = 0")
    abstract fun observeSubmissionById(id: String): Flow<RequestSubmission?>

    @Query("SELECT * FROM request_submissions WHERE id = :id AND mySubmission = 0 AND searchResult = 0")
    abstract suspend fun getSubmissionById(id: String): RequestSubmission?

    suspend fun getSubmissionOrNull(id: String): RequestSubmission? = getSubmissionById(id)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveSubmission(submission: RequestSubmission)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSubmission(submission: RequestSubmission)
}
