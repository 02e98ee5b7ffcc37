package com.yy.myuko.feature.videoplayer.data

import androidx.compose.runtime.Immutable

/**
 * How much of the media the player has cached ahead, as a fraction (0..1) of the whole duration.
 * The progress slider draws it as a second track behind the played part.
 */
@Immutable
data class MediaCacheProgressInfo(
    val cachedFraction: Float,
) {
    companion object {
        /** Nothing cached: the slider draws no cache track. */
        val Empty = MediaCacheProgressInfo(0f)
    }
}
