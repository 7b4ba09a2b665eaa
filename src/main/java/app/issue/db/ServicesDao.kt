package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixretec.ixretec.api.model.Service

/**
 * The services of the communities (table services).
 */
@Dao
abstract class ServicesDao {
    @Query("SELECT * FROM services WHERE communityId = :communityId ORDER BY rowid")
    abstract fun getAllServices(communityId: String): LiveData<List<Service>>

    @Query("SELECT * FROM services WHERE communityId = :communityId AND pinned = 1 ORDER BY rowid")
    abstract fun getPinnedServices(communityId: String): LiveData<List<Service>>

    /** The service of [type] (an IxretecService value) in the community. */
    @Query("SELECT * FROM services WHERE communityId = :communityId AND type = :type LIMIT 1")
    abstract fun getIxretecService(communityId: String, type: String): LiveData<Service>

    @Query("SELECT * FROM services WHERE id = :serviceId")
    abstract fun getService(serviceId: String): LiveData<Service>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveServices(services: List<Service>)

    /** Stores [service], replacing the stored copy. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun replaceService(service: Service)

    /** Stores [service] unless a copy is stored already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertService(service: Service)

    @Query("DELETE FROM services WHERE communityId = :communityId")
    abstract fun deleteServices(communityId: String)

    /** Replaces the stored services of [communityId] with [items]. */
    @Transaction
    open fun replaceServices(communityId: String, items: List<Service>) {
        deleteServices(communityId)
        saveServices(items)
    }
}
