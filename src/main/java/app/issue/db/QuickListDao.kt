/*
 * Room DAO for quick lists: lists are written in bulk by upsert or singly by replace, and read by
 * id as LiveData or per community as a Flow sorted by name.
 */
package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.ixretec.ixretec.api.model.QuickList
import kotlinx.coroutines.flow.Flow

/**
 * The groups of companies of the communities (table quick_lists).
 */
@Dao
interface QuickListDao {
    /**
     * Upsert updates an existing row in place instead of deleting it, unlike save's REPLACE.
     */
    @Upsert
    suspend fun upsert(quickLists: List<QuickList>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(quickList: QuickList)

    @Query("SELECT * FROM quick_lists WHERE id = :groupId")
    fun getGroup(groupId: String): LiveData<QuickList>

    @Query("SELECT * FROM quick_lists WHERE communityId = :communityId ORDER BY name")
    fun quickLists(communityId: String): Flow<List<QuickList>>
}
