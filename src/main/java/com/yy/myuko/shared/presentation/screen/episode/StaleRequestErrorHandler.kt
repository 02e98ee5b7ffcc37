/*
 * Turns a stale request error from a player into a playback error action, but only for remote
 * playback still bound to that player. It classifies decode capability failures from the error
 * message and first-frame flag, reads the resume position on the main dispatcher, logs the event,
 * then dispatches ReportPlaybackError.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.feature.videoplayer.player.StaleRequestError
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureReason
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.isDecodeCapabilityFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tallator.mediamp.MediampPlayer

internal class StaleRequestErrorHandler(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(state: State<EpisodeState.Active>, staleError: Pair<MediampPlayer, StaleRequestError>) {
        val (player, error) = staleError
        // Ignored unless the state is currently playing.
        val playing = state.snapshot.playback as? PlaybackState.Playing ?: return
        if (!viewModel.isPlayerBoundToPlayback(player, playing)) return
        // Errors during local playback are not reported here.
        if (playing.currentPlayable !is Playable.Remote) return
        val compatibilityFailure = isDecodeCapabilityFailure(error.message, error.firstFrameRendered)
        val resumePositionMs = withContext(Dispatchers.Main.immediate) {
            ResumePositionForStaleRequest(player).invoke()
        }
        EpisodeViewModel.playbackLogger.w {
            "event=stale_request_error videoId=${state.snapshot.videoId} episodeNum=${playing.selection.episodeNum} quality=${error.qualityLabel} kind=${error.kind} decodeCapabilityExceeded=$compatibilityFailure"
        }
        // A decode capability failure replaces the error's own kind with PlayerErrorKind.Decode;
        // otherwise error.kind passes through unchanged.
        viewModel.dispatchAction(
            EpisodeAction.ReportPlaybackError(
                message = PlaybackLoadFailureReason.PlaybackFailed.reason,
                resumePositionMs = resumePositionMs,
                kind = if (compatibilityFailure) PlayerErrorKind.Decode else error.kind,
                decodeCapabilityExceeded = compatibilityFailure,
                failedQualityLabel = error.qualityLabel,
            ),
        )
    }
}
