/*
 * Captures one point-in-time view of a playback startup attempt, for diagnostics.
 */
package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackStartupStage

/**
 * playbackKey is nullable, so a snapshot can exist before any key is known.
 */
data class PlaybackDiagnosticSnapshot(
    val context: PlaybackDiagnosticContext,
    val isPlaybackAttemptActive: Boolean,
    val attemptId: Long,
    val playbackKey: String?,
    val stage: PlaybackStartupStage
)
