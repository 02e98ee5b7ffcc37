package com.yy.myuko.shared.data.danmaku.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotEntity

/** Danmaku snapshots per (videoId, playerCode, episodeNum); downloaded episodes keep theirs. */
@Dao
interface DanmakuSnapshotDao {
    @Upsert
    suspend fun upsert(entity: DanmakuSnapshotEntity)

    /** Writes an online snapshot; a row already marked downloadProtected keeps its flag. */
    @Query(
        "INSERT INTO danmaku_snapshot (videoId, playerCode, episodeNum, payload, updatedAt, downloadProtected) " +
            "VALUES (:videoId, :playerCode, :episodeNum, :payload, :updatedAt, 0) ON CONFLICT(videoId, playerCode, episodeNum) " +
            "DO UPDATE SET payload = excluded.payload, updatedAt = excluded.updatedAt",
    )
    suspend fun upsertOnline(videoId: String, playerCode: String, episodeNum: Int, payload: String, updatedAt: Long)

    @Query("SELECT * FROM danmaku_snapshot WHERE videoId = :videoId AND playerCode = :playerCode AND episodeNum = :episodeNum")
    suspend fun find(videoId: String, playerCode: String, episodeNum: Int): DanmakuSnapshotEntity?

    @Query("SELECT * FROM danmaku_snapshot WHERE videoId = :videoId")
    suspend fun listByVideo(videoId: String): List<DanmakuSnapshotEntity>

    /** Keeps the [limit] newest unprotected rows; protected rows are never deleted. */
    @Query(
        "DELETE FROM danmaku_snapshot WHERE downloadProtected = 0 AND (videoId, playerCode, episodeNum) NOT IN " +
            "(SELECT videoId, playerCode, episodeNum FROM danmaku_snapshot WHERE downloadProtected = 0 ORDER BY updatedAt DESC LIMIT :limit)",
    )
    suspend fun deleteBeyondNewest(limit: Int)

    /** Online write followed by pruning to [keepCount] unprotected rows, in one transaction. */
    @Transaction
    suspend fun upsertAndPrune(entity: DanmakuSnapshotEntity, keepCount: Int) {
        upsertOnline(entity.videoId, entity.playerCode, entity.episodeNum, entity.payload, entity.updatedAt)
        deleteBeyondNewest(keepCount)
    }

    /** Writes [entity] as given (downloadProtected included), then prunes, in one transaction. */
    @Transaction
    suspend fun upsertProtectedAndPrune(entity: DanmakuSnapshotEntity, keepCount: Int) {
        upsert(entity)
        deleteBeyondNewest(keepCount)
    }
}
