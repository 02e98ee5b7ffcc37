/*
 * Queues one play-history sync operation for a viewer's video episode, carrying the position to
 * send plus attempt count, next-attempt time and last error.
 */
package com.yy.myuko.shared.domain.playhistory.model

data class PlayHistoryPendingSync(
    val viewerKey: String,
    val videoId: Long,
    val op: PlayHistorySyncOp,
    val episodeNum: Int,
    val playerCode: String,
    val episodeName: String,
    val playPositionMs: Long,
    val durationMs: Long,
    val lastPlayTime: Long,
    val attempts: Int,
    val nextAttemptAt: Long,
    val lastError: String?,
    val createdAt: Long
)
