/*
 * Queues pending play-history sync operations for each viewerKey in play_history_sync_outbox and
 * selects the ones that are due for another attempt. replaceWithDelete reduces a video's whole
 * queue to a single delete entry.
 */
package com.yy.myuko.shared.data.playhistory.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.yy.myuko.shared.data.core.BaseDao
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity

@Dao
interface PlayHistorySyncOutboxDao : BaseDao {
    /**
     * Returns only rows whose nextAttemptAt is at or before now, with the newest lastPlayTime
     * first. When two rows have the same lastPlayTime, the one with the higher rowid comes first.
     */
    @Query(
        """
        SELECT * FROM play_history_sync_outbox
        WHERE viewerKey = :viewerKey AND nextAttemptAt <= :now
        ORDER BY lastPlayTime DESC, rowid DESC
        LIMIT :limit
    """,
    )
    suspend fun getDuePending(
        viewerKey: String,
        now: Long,
        limit: Int,
    ): List<PlayHistorySyncOutboxEntity>

    /**
     * Counts every row for the viewer, including rows that are not yet due.
     */
    @Query("SELECT COUNT(*) FROM play_history_sync_outbox WHERE viewerKey = :viewerKey")
    suspend fun countPending(viewerKey: String): Int

    @Query(
        """
        DELETE FROM play_history_sync_outbox
        WHERE viewerKey = :viewerKey AND videoId = :videoId AND op = :op AND episodeNum = :episodeNum
    """,
    )
    suspend fun deleteByKey(
        viewerKey: String,
        videoId: Long,
        op: String,
        episodeNum: Int,
    )

    @Query("DELETE FROM play_history_sync_outbox WHERE viewerKey = :viewerKey AND videoId = :videoId")
    suspend fun deleteForVideo(
        viewerKey: String,
        videoId: Long,
    )

    @Query(
        """
        DELETE FROM play_history_sync_outbox
        WHERE viewerKey = :viewerKey AND videoId = :videoId AND op = :op
    """,
    )
    suspend fun deleteByVideoAndOp(
        viewerKey: String,
        videoId: Long,
        op: String,
    )

    /**
     * 先清除该视频的所有待同步记录，再写入删除指令
     */
    @Transaction
    suspend fun replaceWithDelete(entity: PlayHistorySyncOutboxEntity) {
        // Clearing the queue first means no older pending operation for this video can remain next
        // to the delete entry. Because of @Transaction, both steps either commit together or roll
        // back together.
        deleteForVideo(entity.viewerKey, entity.videoId)

        upsert(entity)
    }

    /**
     * REPLACE deletes any row that conflicts on a key or unique constraint and then writes this
     * one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: PlayHistorySyncOutboxEntity)

    @Delete
    suspend fun delete(entities: List<PlayHistorySyncOutboxEntity>)
}
