package com.yy.myuko.shared.data.media.model

import androidx.room.Entity
import androidx.room.Index

/** Name of one episode of one play source of a video. */
@Entity(
    tableName = "video_episode",
    primaryKeys = ["videoId", "playerCode", "episodeNum"],
    indices = [Index("videoId")],
)
data class EpisodeSnapshotEntity(
    val videoId: Long,
    val playerCode: String,
    val episodeNum: Int,
    val episodeName: String,
    val updatedAt: Long,
)
