/*
 * Room DAO that bulk-writes discounts and clears a community's rows, either all of them or only
 * its favorites.
 */
package app.issue.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixretec.ixretec.api.model.DiscountDTO

/**
 * The discounts of the communities (table discounts).
 */
@Dao
interface DiscountsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(discounts: List<DiscountDTO>)

    /**
     * This also removes favorites, so deleteFavorites is needed only when non-favorites must stay.
     */
    @Query("DELETE FROM discounts WHERE communityId = :communityId")
    suspend fun deleteAll(communityId: String)

    @Query("DELETE FROM discounts WHERE communityId = :communityId AND isFavorite = 1")
    suspend fun deleteFavorites(communityId: String)
}
