package com.yy.myuko.business.videodownload.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One downloaded video (one row per vid); its parts are [VideoPartEntity] rows with the same vid. */
@Entity(tableName = "video_task")
data class VideoTaskEntity(
    @PrimaryKey val vid: Long,
    val coverUrl: String?,
    val coverLocalPath: String?,
    val createdAt: Long,
    val lastAccessedAt: Long,
    val totalBytes: Long = 0L,
)
