/*
 * Applies a chosen playback speed while Playing: the machine is handed the new speed with the
 * unchanged aspect ratio mode, and then the state copies in the speed.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PlayingSetSpeedTransition(
    private val machine: PlaybackStateMachine
) : suspend (ChangeableState<PlaybackState.Playing>, PlaybackAction.SetPlaybackSpeed) -> ChangedState<out PlaybackState> {

    override suspend fun invoke(state: ChangeableState<PlaybackState.Playing>, value: PlaybackAction.SetPlaybackSpeed): ChangedState<out PlaybackState> {
        machine.onApplyPlayerSettings(value.speed, state.snapshot.aspectRatioMode)
        // mutate copies the current Playing state, so every field other than playbackSpeed keeps
        // its value.
        return state.mutate { withPlaybackSpeed(value) }
    }

    private companion object {
        fun PlaybackState.Playing.withPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed) = copy(playbackSpeed = action.speed)
    }
}
