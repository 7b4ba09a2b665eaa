package app.paging

import androidx.room.Dao
import androidx.room.Query

/**
 * Where the paged resources keep, per resource name, the page to load next, so an append goes on
 * where the last load stopped.
 */
@Dao
interface RemoteKeyDao {

    /**
     * The page to load next for [resourceName]; null when none is stored or the last page was
     * reached.
     */
    @Query("SELECT nextPage FROM remote_keys WHERE resourceName = :resourceName")
    suspend fun getNextPage(resourceName: String): Int?

    /**
     * Stores [nextPage] for [resourceName], replacing what was stored; null marks the last page as
     * reached.
     */
    @Query("INSERT OR REPLACE INTO remote_keys (resourceName, nextPage) VALUES (:resourceName, :nextPage)")
    suspend fun setNextPage(resourceName: String, nextPage: Int?)
}
