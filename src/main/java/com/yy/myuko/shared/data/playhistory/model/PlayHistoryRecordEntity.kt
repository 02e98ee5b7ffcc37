/*
 * Room entity for the play_history table, keeping one viewer's saved playback position and
 * duration per video, player and episode name, with creation and update timestamps.
 */
package com.yy.myuko.shared.data.playhistory.model

import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "play_history",
    primaryKeys = ["viewerKey", "videoId", "playerCode", "episodeName"],
    indices = [
        Index("viewerKey"),
        Index("updatedAt"),
        Index("videoId"),
    ],
)
data class PlayHistoryRecordEntity(
    val viewerKey: String,
    val videoId: Long,
    val playerCode: String,
    val episodeName: String,
    val episodeNum: Int,
    val playPositionMs: Long,
    val durationMs: Long,
    val createdAt: Long,
    val updatedAt: Long,
)
