/*
 * Immutable record for one season of a series, matched by videoId, with episode progress.
 */
package com.yy.myuko.shared.domain.video.model

data class VideoSeason(
    val videoId: String,
    val label: String,
    val seasonNo: Int?,
    val title: String,
    val posterUrl: String,
    val totalEpisodes: Int,
    val currentEpisodes: Int,
    val isFinished: Boolean,
    val isUpdating: Boolean,
)
