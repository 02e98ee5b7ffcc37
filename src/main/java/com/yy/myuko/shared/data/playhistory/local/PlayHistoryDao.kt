/*
 * Room DAO over the two play-history tables. Two queries read every row and two delete every row,
 * with no filter by viewer or video.
 */
package com.yy.myuko.shared.data.playhistory.local

import androidx.room.Dao
import androidx.room.Query
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryDeleteTombstoneEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryEntity

/** Legacy play-history tables of AppDatabase: read in full, then cleared once moved. */
@Dao
interface PlayHistoryDao {
    @Query("DELETE FROM play_history")
    suspend fun deleteAllRows()

    @Query("DELETE FROM play_history_delete_tombstone")
    suspend fun deleteAllTombstoneRows()

    @Query("SELECT * FROM play_history")
    suspend fun listAllRows(): List<PlayHistoryEntity>

    @Query("SELECT * FROM play_history_delete_tombstone")
    suspend fun listAllTombstoneRows(): List<PlayHistoryDeleteTombstoneEntity>
}
