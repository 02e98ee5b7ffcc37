/*
 * Wraps playbackReportStep in the diagnostic session store's withActiveSession and returns the
 * Either that the block yields.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput

/** Reports playback progress inside the active diagnostic session. */
internal suspend fun PlaybackStateMachine.playbackSilentReport(
  input: SavePlayHistoryInput,
): Either<PlaybackError, Unit> =
  playbackDiagnosticSessionStore.withActiveSession {
    // Reuses the plain step, so the silent and direct paths share one call to the reporting use
    // case.
    playbackReportStep(input)
  }
