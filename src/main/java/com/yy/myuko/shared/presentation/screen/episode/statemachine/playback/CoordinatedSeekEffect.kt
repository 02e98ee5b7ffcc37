/*
 * Runs the coordinated seek held by a Playing state that is waiting for one, and counts running
 * seeks in a shared counter while it does. When the seek returns, the continue-watching resolution
 * is marked Completed, but only if the live state still matches what the seek started from. If the
 * seek is cancelled, the cancellation is logged and rethrown, so no state change is made.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import java.util.concurrent.CancellationException

internal suspend fun PlaybackStateMachine.coordinatedSeekEffect(
    state: ChangeableState<PlaybackState.Playing>,
): ChangedState<PlaybackState> {
    // The selection and resolution are captured before the suspending call, so the check after the
    // seek can tell whether the state moved on in the meantime.
    val selection = state.snapshot.selection
    // The cast throws ClassCastException for any other resolution, so this effect must only run
    // while a coordinated seek is awaited.
    val resolution = state.snapshot.continueWatchingResolution
        as ContinueWatchingResolution.AwaitingCoordinatedSeek
    val seek = resolution.request
    // The counter is raised before the call and lowered in finally, so it stays balanced after
    // success, failure or cancellation.
    coordinatedSeekEffectsRunning.incrementAndGet()
    try {
        try {
            onCoordinatedPlaybackSeek(seek)
        } catch (cancel: CancellationException) {
            PlaybackStateMachine.Logger.w {
                buildString {
                    append("event=coordinated_seek_effect_cancelled")
                    append(" origin=").append(seek.origin)
                    append(" pos=").append(seek.positionMs)
                    append(" finished=").append(seek.isFinished)
                }
            }
            // Rethrowing lets the cancellation propagate and skips the mutate below.
            throw cancel
        }
    } finally {
        coordinatedSeekEffectsRunning.decrementAndGet()
    }
    return state.mutate {
        playingAfterCoordinatedSeek(
            selection = selection,
            resolution = resolution,
            seek = seek,
            playing = this,
        )
    }
}

/**
 * The === check means a newer AwaitingCoordinatedSeek instance, even an equal one, is never
 * completed by an older seek.
 */
private fun playingAfterCoordinatedSeek(
    selection: EpisodeSelection,
    resolution: ContinueWatchingResolution.AwaitingCoordinatedSeek,
    seek: CoordinatedPlaybackSeekRequest,
    playing: PlaybackState.Playing,
): PlaybackState.Playing = if (
    playing.selection == selection &&
    playing.continueWatchingResolution === resolution &&
    playing.currentPlayable.getStableKey() == seek.playable.getStableKey()
) {
    playing.copy(continueWatchingResolution = ContinueWatchingResolution.Completed)
} else {
    playing
}
