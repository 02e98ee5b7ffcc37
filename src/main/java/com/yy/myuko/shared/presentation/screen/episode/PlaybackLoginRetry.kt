/*
 * Names the playback action to rerun once login completes: starting playback, trial playback, or
 * selecting one quality.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

sealed interface PlaybackLoginRetry {
    data object StartPlayback : PlaybackLoginRetry

    data object TrialPlayback : PlaybackLoginRetry

    data class SelectQuality(val quality: VideoQualityUi) : PlaybackLoginRetry
}
