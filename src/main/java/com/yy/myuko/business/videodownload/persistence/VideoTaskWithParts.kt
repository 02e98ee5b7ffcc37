package com.yy.myuko.business.videodownload.persistence

import androidx.room.Embedded
import androidx.room.Relation

/** A task together with all its parts (ordered by episode, then id). */
data class VideoTaskWithParts(
    @Embedded val task: VideoTaskEntity,
    @Relation(parentColumn = "vid", entityColumn = "vid") val parts: List<VideoPartEntity>,
)
