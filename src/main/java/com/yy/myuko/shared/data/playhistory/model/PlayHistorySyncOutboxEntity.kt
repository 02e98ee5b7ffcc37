/*
 * Room entity for the play_history_sync_outbox table, which queues pending play-history sync
 * operations per viewer along with retry bookkeeping: attempt count, next attempt time and the
 * nullable last error.
 */
package com.yy.myuko.shared.data.playhistory.model

import androidx.room.Entity
import androidx.room.Index

/**
 * 播放历史同步 Outbox 实体。
 *
 * 每行对应一条独立的同步任务,以 `(viewerKey, videoId, op, episodeNum)` 为主键。
 */
@Entity(
    tableName = "play_history_sync_outbox",
    primaryKeys = ["viewerKey", "videoId", "op", "episodeNum"],
    indices = [
        Index(value = ["viewerKey", "nextAttemptAt"]),
        Index("viewerKey"),
    ],
)
/**
 * Unlike play_history, the key uses episodeNum instead of episodeName and adds op, so different
 * operations on one episode are stored as separate rows.
 */
data class PlayHistorySyncOutboxEntity(
    val viewerKey: String,
    val videoId: Long,
    val op: String,
    val episodeNum: Int,
    val playerCode: String,
    val episodeName: String,
    val playPositionMs: Long,
    val durationMs: Long,
    val lastPlayTime: Long,
    val attempts: Int,
    val nextAttemptAt: Long,
    val lastError: String?,
    val createdAt: Long,
)
