package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.platform.currentPlatform

/**
 * Seeks the view model to the captured position, clamped at zero, as a quality-switch seek.
 */
private class SeekToPositionLambda internal constructor(private val positionMs: Long) {
    suspend operator fun invoke(viewModel: EpisodeViewModel) {
        currentPlatform()
        // A captured position of -500 seeks to 0. Non-negative values pass through unchanged.
        viewModel.dispatchAction(
            EpisodeAction.SeekTo(
                positionMs.coerceAtLeast(0L),
                PlaybackSeekOrigin.QualitySwitch,
            ),
        )
    }
}
