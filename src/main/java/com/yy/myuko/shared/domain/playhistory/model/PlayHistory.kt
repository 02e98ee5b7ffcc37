/*
 * Holds one viewer's saved playback point in a video episode, together with display details of the
 * video, and derives the fraction of the episode already watched.
 */
package com.yy.myuko.shared.domain.playhistory.model

import com.yy.myuko.shared.domain.video.model.VideoSeries

data class PlayHistory(
    val viewerKey: String,
    val videoId: String,
    val videoTitle: String,
    val videoName: String = "",
    val coverUrl: String = "",
    val videoStatus: Int? = null,
    val updateSchedule: String = "",
    val customText: String = "",
    val isFinished: Boolean = false,
    val totalEpisodes: Int = 0,
    val currentEpisodes: Int = 0,
    val playerCode: String,
    val episodeNum: Int,
    val episodeName: String,
    val playPositionMs: Long,
    val durationMs: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val posterUrl: String = "",
    val series: VideoSeries? = null
) {
    /**
     * Position divided by duration: 30000 ms of 120000 ms gives 0.25. A zero or negative duration
     * gives 0 instead of dividing, and the value is not clamped to 1.
     */
    val playProgress: Float
        get() = if (durationMs > 0) {
            playPositionMs.toFloat() / durationMs
        } else {
            0f
        }
}
