package com.yy.myuko.shared.domain.media.model

/** The stored detail of one video in the local media library; null fields are not known. */
data class VideoDetailSnapshot(
    val videoId: Long,
    val title: String,
    val subTitle: String? = null,
    val coverUrl: String? = null,
    val coverLocalPath: String? = null,
    val description: String? = null,
    val score: Double? = null,
    val totalEpisodes: Int? = null,
    val currentEpisodes: Int? = null,
    val isFinished: Boolean? = null,
    val categoryName: String? = null,
    val year: Int? = null,
    val updateSchedule: String? = null,
    val customText: String? = null,
    val defaultAspectRatio: String? = null,
    val videoStatus: Int? = null,
) {
    /** Form used by callers that name the title videoTitle. */
    constructor(
        videoId: Long,
        videoTitle: String,
        coverUrl: String? = null,
        totalEpisodes: Int? = null,
        currentEpisodes: Int? = null,
        isFinished: Boolean? = null,
        updateSchedule: String? = null,
        customText: String? = null,
        videoStatus: Int? = null,
    ) : this(
        videoId = videoId,
        title = videoTitle,
        coverUrl = coverUrl,
        totalEpisodes = totalEpisodes,
        currentEpisodes = currentEpisodes,
        isFinished = isFinished,
        updateSchedule = updateSchedule,
        customText = customText,
        videoStatus = videoStatus,
    )
}
