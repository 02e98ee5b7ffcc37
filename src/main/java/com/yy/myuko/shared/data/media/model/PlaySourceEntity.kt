package com.yy.myuko.shared.data.media.model

import androidx.room.Entity
import androidx.room.Index

/** One play source (line) of a video, ordered by [sortOrder]. */
@Entity(
    tableName = "video_play_source",
    primaryKeys = ["videoId", "playerCode"],
    indices = [Index("videoId")],
)
data class PlaySourceEntity(
    val videoId: Long,
    val playerCode: String,
    val playerName: String,
    val sortOrder: Int,
    val lastSeenRemoteAt: Long?,
    val updatedAt: Long,
)
