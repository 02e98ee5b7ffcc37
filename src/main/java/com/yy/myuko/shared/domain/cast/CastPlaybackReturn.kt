/*
 * Identifies a video episode and a playback position in milliseconds.
 */
package com.yy.myuko.shared.domain.cast

data class CastPlaybackReturn(
    val videoId: String,
    val episodeName: String,
    val episodeNum: Int,
    val positionMillis: Long,
)
