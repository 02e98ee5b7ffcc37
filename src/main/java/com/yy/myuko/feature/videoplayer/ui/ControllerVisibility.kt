package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.runtime.Immutable

/**
 * What the player's controller layer shows: the [bottomBar] (with its progress slider), the
 * progress slider on its own ([detachedSlider]) and the [gestureLock] toggle beside the video.
 */
@Immutable
data class ControllerVisibility(
    val bottomBar: Boolean,
    val detachedSlider: Boolean,
    val gestureLock: Boolean,
) {
    companion object {
        val Visible = ControllerVisibility(bottomBar = true, detachedSlider = false, gestureLock = true)
        val Invisible = ControllerVisibility(bottomBar = false, detachedSlider = false, gestureLock = false)
    }
}
