/*
 * Turns seek actions into playback state changes. seekToChange refuses a seek: it passes false to
 * the optional callback and keeps the state. SeekToHandler does not seek at once while Playing. It
 * stores the seek as a coordinated request in the continue-watching resolution, and any request
 * still pending there is first finished with false. A user seek also clears both the host's shared
 * recovery checkpoint stamp and the state's own checkpoint.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.pendingCoordinatedSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackSeekOrigin

/** Reports the seek as not performed and leaves the state unchanged. */
internal suspend fun seekToChange(
    state: ChangeableState<PlaybackState>,
    action: PlaybackAction.SeekTo,
): ChangedState<out PlaybackState> {
    action.onFinished?.invoke(false)
    return state.noChange()
}

internal class SeekToHandler(private val host: PlaybackStateMachine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        to: PlaybackAction.SeekTo
    ): ChangedState<out PlaybackState> {
        // Only the User origin counts as a user seek; every other origin keeps the checkpoints and
        // the rejected-after-renew flag as they are.
        val isUserSeek = to.origin == PlaybackSeekOrigin.User
        if (isUserSeek) {
            // A user seek drops the held recovery checkpoint.
            host.recoveryCheckpointStamp.value = null
        }
        return state.mutate {
            applySeekRequest(host, to, isUserSeek, this)
        }
    }

    companion object {
        private fun applySeekRequest(
            host: PlaybackStateMachine,
            to: PlaybackAction.SeekTo,
            isUserSeek: Boolean,
            playing: PlaybackState.Playing
        ): PlaybackState.Playing {
            // Finish any coordinated seek still pending before queuing the new one.
            playing.continueWatchingResolution.pendingCoordinatedSeekRequest?.finish(false)
            // The request keeps the current selection and playable, and a negative target is
            // clamped, so -500 becomes 0. sourceRejectedAfterRenew stays true only when a non-user
            // seek finds it already true.
            return playing.copy(
                continueWatchingResolution = ContinueWatchingResolution.AwaitingCoordinatedSeek(
                    CoordinatedPlaybackSeekRequest(
                        host.videoId,
                        playing.selection,
                        playing.currentPlayable,
                        to.positionMs.coerceAtLeast(0L),
                        to.origin,
                        onFinished = to.onFinished
                    )
                ),
                sourceRecoveryCheckpointMs = if (isUserSeek) {
                    null
                } else {
                    playing.sourceRecoveryCheckpointMs
                },
                sourceRejectedAfterRenew = playing.sourceRejectedAfterRenew && !isUserSeek
            )
        }
    }
}
