/*
 * Room reads, stores and deletes the sign-up requests. getAll is watched as LiveData in insertion
 * order, insertAll overwrites rows with a matching key, and getSignupRequest reads one row from a
 * coroutine.
 */
package app.issue.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixretec.ixretec.api.model.SignupRequest

/**
 * The open sign-up requests (table signup_requests).
 */
@Dao
interface SignupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(requests: List<SignupRequest>)

    @Query("SELECT * FROM signup_requests ORDER BY rowid")
    fun getAll(): LiveData<List<SignupRequest>>

    @Query("SELECT * FROM signup_requests WHERE id = :id")
    suspend fun getSignupRequest(id: String): SignupRequest

    /**
     * Room matches the row by the request's primary key only; its other fields are not compared.
     */
    @Delete
    fun delete(request: SignupRequest)
}
