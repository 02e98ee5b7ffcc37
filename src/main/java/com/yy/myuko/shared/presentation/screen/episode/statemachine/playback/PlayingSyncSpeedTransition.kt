/*
 * Records a speed reported from outside while Playing. Unlike the SetPlaybackSpeed transition, it
 * never calls onApplyPlayerSettings and only updates the state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PlayingSyncSpeedTransition : suspend (ChangeableState<PlaybackState.Playing>, PlaybackAction.SyncPlaybackSpeed) -> ChangedState<out PlaybackState> {

    override suspend fun invoke(state: ChangeableState<PlaybackState.Playing>, value: PlaybackAction.SyncPlaybackSpeed): ChangedState<out PlaybackState> {
        // Equal speeds return noChange, so repeating the same value (1.5 after 1.5) emits no new
        // state.
        if (state.snapshot.playbackSpeed != value.speed) {
            return state.mutate { withSyncedSpeed(value) }
        }
        return state.noChange()
    }

    private companion object {
        fun PlaybackState.Playing.withSyncedSpeed(action: PlaybackAction.SyncPlaybackSpeed) = copy(playbackSpeed = action.speed)
    }
}
