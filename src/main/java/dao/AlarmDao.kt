package dao

import androidx.room.Dao

/**
 * Provided to the app's object graph; nothing reads or writes through it yet.
 */
@Dao
interface AlarmDao
