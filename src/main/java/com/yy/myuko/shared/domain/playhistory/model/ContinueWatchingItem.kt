/*
 * Holds one continue-watching entry, with its playback position and derived progress.
 */
package com.yy.myuko.shared.domain.playhistory.model

data class ContinueWatchingItem(
    val videoId: String,
    val videoTitle: String,
    val coverUrl: String,
    val playerCode: String,
    val episodeNum: Int,
    val episodeName: String,
    val positionMs: Long,
    val durationMs: Long
) {
    /**
     * A zero or negative duration yields 0; 30000 of 120000 ms gives 0.25.
     */
    val playProgress: Float
        get() = if (durationMs > 0) positionMs.toFloat() / durationMs.toFloat() else 0f
}
