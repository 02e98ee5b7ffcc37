/*
 * Sets the playback speed while still Preparing: the machine receives the new speed plus the
 * snapshot's aspect ratio mode, and then the Preparing state stores the speed.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PreparingSetSpeedTransition(
    private val machine: PlaybackStateMachine
) : suspend (ChangeableState<PlaybackState.Preparing>, PlaybackAction.SetPlaybackSpeed) -> ChangedState<out PlaybackState> {

    override suspend fun invoke(state: ChangeableState<PlaybackState.Preparing>, value: PlaybackAction.SetPlaybackSpeed): ChangedState<out PlaybackState> {
        // This call runs before mutate and without any check, even when the new speed equals the
        // stored one.
        machine.onApplyPlayerSettings(value.speed, state.snapshot.aspectRatioMode)
        return state.mutate { withPlaybackSpeed(value) }
    }

    private companion object {
        fun PlaybackState.Preparing.withPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed) = copy(playbackSpeed = action.speed)
    }
}
