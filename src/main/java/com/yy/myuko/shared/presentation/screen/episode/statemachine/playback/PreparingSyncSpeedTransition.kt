/*
 * Adopts an externally reported speed while Preparing, changing only the stored playbackSpeed and
 * making no call to the machine.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PreparingSyncSpeedTransition : suspend (ChangeableState<PlaybackState.Preparing>, PlaybackAction.SyncPlaybackSpeed) -> ChangedState<out PlaybackState> {

    override suspend fun invoke(state: ChangeableState<PlaybackState.Preparing>, value: PlaybackAction.SyncPlaybackSpeed): ChangedState<out PlaybackState> {
        // A mismatch, such as stored 1.0 against reported 2.0, produces a copy with 2.0; a match
        // returns noChange, so no duplicate state is emitted.
        if (state.snapshot.playbackSpeed != value.speed) {
            return state.mutate { withSyncedSpeed(value) }
        }
        return state.noChange()
    }

    private companion object {
        fun PlaybackState.Preparing.withSyncedSpeed(action: PlaybackAction.SyncPlaybackSpeed) = copy(playbackSpeed = action.speed)
    }
}
