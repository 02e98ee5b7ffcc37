/*
 * Models locally downloaded episodes: one entry per episode, line and quality, plus summaries of
 * cached lines, cached video metadata, and what the downloads detail page shows. Helpers derive
 * incompleteness from the missing-segment list. They delegate local playability to the playback
 * use case with fixed flags: presentDownloads false and plainLocalPlaybackSupported true.
 * CachedVideoMeta flags local-only videos by asking LocalOnlyVideoId whether the id is the
 * sentinel.
 */
package com.yy.myuko.shared.domain.cache.model

import com.yy.myuko.business.videodownload.PlaybackSource
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/** 一集一档清晰度的本地缓存状态。 */
enum class CacheStatus { WAITING, DOWNLOADING, PAUSED, COMPLETED, FAILED }

/**
 * 本地缓存的一集一档清晰度（一个缓存分片 [partId]）。[playbackSource] 只在下载完成后才有；
 * [missingSegmentIndices] 为 HLS 巡检出的缺失分片。
 */
data class CachedEpisodeEntry(
    val partId: Long,
    val videoId: Long,
    val episodeNum: Int,
    val episodeName: String,
    val playerCode: String,
    val playerName: String,
    val quality: VideoQuality,
    val status: CacheStatus,
    val playbackSource: PlaybackSource? = null,
    val downloadedBytes: Long = 0L,
    val errorMessage: String? = null,
    val missingSegmentIndices: List<Int> = emptyList(),
) {
    /** 已完成但有缺失分片。 */
    val isIncomplete: Boolean get() = missingSegmentIndices.isNotEmpty()
}

/**
 * Extension form of isIncomplete; it checks only missingSegmentIndices, not status.
 */
fun CachedEpisodeEntry.isIncompleteCache(): Boolean = isIncomplete

/** 已完成、文件在且本机能打开（见 [com.yy.myuko.shared.domain.playback.usecase.isLocallyPlayable]）。 */
fun CachedEpisodeEntry.isLocallyPlayable(): Boolean =
    com.yy.myuko.shared.domain.playback.usecase.isLocallyPlayable(this, presentDownloads = false, plainLocalPlaybackSupported = true)

/** 本地缓存过的一条线路。 */
data class CachedPlayerCodeInfo(
    val playerCode: String,
    val playerName: String,
    val episodeCount: Int,
)

/** 缓存时记下的视频元数据。 */
data class CachedVideoMeta(
    val videoId: Long,
    val title: String,
    val coverUrl: String?,
    val coverLocalPath: String?,
    val defaultAspectRatio: String? = null,
) {
    /** A video known only on this device (sentinel id), never asked of the server. */
    val isLocalOnly: Boolean get() = com.yy.myuko.shared.domain.video.model.LocalOnlyVideoId.isSentinel(videoId)
}

/** 下载详情页的一集：缓存条目与观看状态。 */
data class DownloadedEpisode(
    val entry: CachedEpisodeEntry,
    val watchStatus: EpisodeWatchStatus,
) {
    /**
     * Alias for entry; both names return the same object.
     */
    val cache: CachedEpisodeEntry get() = entry
}

/**
 * Detail page data for one video; coverUrl is non-null here, unlike CachedVideoMeta.coverUrl.
 */
data class DownloadedEpisodeDetails(
    val videoId: Long,
    val title: String,
    val coverUrl: String,
    val episodes: List<DownloadedEpisode>,
)
