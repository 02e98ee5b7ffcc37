/*
 * Params and replies of the RDIC resume.* ops (cloud play history).
 */
package com.yy.myuko.shared.data.playhistory.model

import com.yy.myuko.shared.data.video.model.VideoSeriesApiData
import com.yy.myuko.shared.data.core.model.PageInfoApiData
import kotlinx.serialization.Serializable

/**
 * Params of `resume.list`: [offset] is the page number (from 1), [limit] the page size,
 * [needTotal] asks for [PlayHistoryApiResponseData.pageinfo]; [compact] 1 returns one entry per
 * series.
 */
@Serializable
data class PlayHistoryListRequest(
    val offset: Int,
    val limit: Int,
    val needTotal: Boolean = true,
    val compact: Int = 0,
)

/**
 * One cloud history entry. [playProgress] and [totalDuration] are milliseconds, [lastPlayTime],
 * [createdAt] and [updatedAt] epoch milliseconds; [videoSource] is the player code.
 */
@Serializable
data class PlayHistoryInfo(
    val videoId: String,
    val videoName: String = "",
    val playerName: String = "",
    val coverUrl: String = "",
    val posterUrl: String = "",
    val videoStatus: Int? = null,
    val updateSchedule: String = "",
    val customText: String = "",
    val isFinished: Int = 0,
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val videoSource: String = "",
    val episodeNum: Int = 0,
    val episodeName: String = "",
    val playProgress: Long = 0,
    val totalDuration: Long = 0,
    val lastPlayTime: Long = 0,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val series: VideoSeriesApiData? = null,
)

/** Reply of `resume.list`. */
@Serializable
data class PlayHistoryApiResponseData(
    val success: Boolean = true,
    val message: String = "",
    val playHistorys: List<PlayHistoryInfo> = emptyList(),
    val pageinfo: PageInfoApiData? = null,
)

/**
 * Params of `resume.upload`: one episode's position. [playTime] is when it was watched (epoch ms),
 * [episodeStatus] 3 watched to the end, 1 in progress.
 */
@Serializable
data class PlayHistorySyncRequest(
    val videoId: String,
    val episodeNum: Int,
    val locales: Long,
    val playPositionMs: Long,
    val playTime: Long,
    val playerCode: String,
    val durationMs: Long,
    val episodeStatus: Int,
    val deviceId: String = "",
    val appPlatform: String = "",
    val syncSource: String = "app",
    val appVersion: String = "",
)

/** Reply of `resume.upload`. */
@Serializable
data class PlayHistoryUploadApiData(
    val success: Boolean = true,
    val message: String = "",
)

/** Params of `resume.batchDelete`: the video ids whose history is removed. */
@Serializable
data class PlayHistoryBatchDeleteRequest(
    val ids: List<String>,
)
