/*
 * Draws a Material 3 slider track for the given SliderState with all four track colours
 * transparent, so it stays invisible.
 */
package com.yy.myuko.feature.videoplayer.ui.progress

import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Track whose active and inactive parts are fully transparent
@Composable
fun renderProgressTrack(
    state: SliderState
) {
    // Clearing the disabled colours too keeps the track hidden while the slider is disabled.
    SliderDefaults.Track(
        sliderState = state,
        colors = SliderDefaults.colors(
            activeTrackColor = Color.Transparent,
            inactiveTrackColor = Color.Transparent,
            disabledActiveTrackColor = Color.Transparent,
            disabledInactiveTrackColor = Color.Transparent
        )
    )
}
