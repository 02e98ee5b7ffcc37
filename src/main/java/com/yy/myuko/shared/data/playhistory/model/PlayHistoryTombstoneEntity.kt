package com.yy.myuko.shared.data.playhistory.model

import androidx.room.Entity

/** A video that [viewerKey] deleted from play history, kept so later syncs do not bring it back. */
@Entity(tableName = "play_history_delete_tombstone", primaryKeys = ["viewerKey", "videoId"])
data class PlayHistoryTombstoneEntity(
    val viewerKey: String,
    val videoId: Long,
    val deletedAt: Long,
)
