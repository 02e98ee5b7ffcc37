package com.yy.myuko.shared.data.playhistory.model

import androidx.room.Entity
import androidx.room.Index

/** Legacy play-history row of AppDatabase (video ids as text); read once to move it over. */
@Entity(
    tableName = "play_history",
    primaryKeys = ["viewerKey", "videoId", "playerCode", "episodeName"],
    indices = [Index("viewerKey"), Index("updatedAt")],
)
data class PlayHistoryEntity(
    val viewerKey: String,
    val videoId: String,
    val videoTitle: String,
    val playerCode: String,
    val episodeName: String,
    val episodeNum: Int,
    val playPositionMs: Long,
    val durationMs: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val coverUrl: String,
)

/** Legacy delete tombstone of AppDatabase. */
@Entity(tableName = "play_history_delete_tombstone", primaryKeys = ["viewerKey", "videoId"])
data class PlayHistoryDeleteTombstoneEntity(
    val viewerKey: String,
    val videoId: String,
    val deletedAt: Long,
)
