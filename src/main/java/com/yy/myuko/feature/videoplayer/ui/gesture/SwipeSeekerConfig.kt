package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.compose.runtime.Immutable

/**
 * Limits of a horizontal swipe-seek: a full-width swipe seeks [maxSeekDurationRatio] of the
 * duration, never more than [maxSeekSeconds], and any movement seeks at least [minSeekSeconds].
 */
@Immutable
data class SwipeSeekerConfig(
    val maxSeekDurationRatio: Float,
    val maxSeekSeconds: Int,
    val minSeekSeconds: Int,
) {
    companion object {
        val default = SwipeSeekerConfig(
            maxSeekDurationRatio = 0.5f,
            maxSeekSeconds = 180,
            minSeekSeconds = 1,
        )
    }
}
