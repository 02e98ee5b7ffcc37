package com.yy.myuko.business.videodownload.persistence

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One downloadable part of a video (an episode at one quality from one player). [localPath] is the
 * part's directory in [PersistedLocalPath] form; [status] is a VideoPartStatus name; [errorMessage]
 * carries the failure or pause reason markers (STORAGE_FULL:, OFFLINE_PAUSED:, INCOMPLETE …).
 */
@Entity(tableName = "video_part", indices = [Index("vid"), Index("status")])
data class VideoPartEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val vid: Long,
    val episodeNum: Int,
    val quality: String,
    val qualityLabel: String? = null,
    val playerCode: String,
    val remoteUrl: String?,
    val headersJson: String? = null,
    val localPath: String,
    val status: String,
    val progress: Float = 0f,
    val totalBytes: Long = 0L,
    val downloadedBytes: Long = 0L,
    val protocolType: String? = null,
    val mediaFileExt: String? = null,
    val hlsSegmentIndex: Int = 0,
    val hlsSegmentCount: Int = 0,
    val retryCount: Int = 0,
    val errorMessage: String? = null,
    val sourceFingerprint: String? = null,
    val createdAt: Long,
    val updatedAt: Long = createdAt,
    val startedAt: Long? = null,
    val completedAt: Long? = null,
) {
    /** The kind of source found by the last probe ("hls", "mp4" …), for logs. */
    val sourceType: String get() = protocolType ?: "unprobed"
}
