package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * Not a data class, so outcomes holding it compare by request identity.
 */
class PlaybackQualitySelectionRequest(
    val quality: VideoQualityUi,
    val loginRetryRequest: PlaybackLoginRequest?,
    val resumeAtMs: Long? = null,
    // null when no paused state is requested explicitly.
    val resumePaused: Boolean? = null,
)
