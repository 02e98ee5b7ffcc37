/*
 * Passes the play-history input straight to the progress-reporting use case and returns its Either
 * unchanged, so a failure arrives as a PlaybackError.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput

internal suspend fun PlaybackStateMachine.playbackReportStep(
  input: SavePlayHistoryInput,
): Either<PlaybackError, Unit> {
  return reportPlaybackProgressUseCase(input)
}
