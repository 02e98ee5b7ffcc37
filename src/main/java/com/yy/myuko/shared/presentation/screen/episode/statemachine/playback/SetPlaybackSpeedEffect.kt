/*
 * Changes playback speed while access is pending. The player is told first, and then the state
 * keeps the new speed so later AccessPending steps use it.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class SetPlaybackSpeedEffect(private val machine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AccessPending>,
        action: PlaybackAction.SetPlaybackSpeed,
    ): ChangedState<PlaybackState> {
        // The aspect ratio is passed unchanged from the snapshot, so only the speed differs.
        machine.onApplyPlayerSettings(action.speed, state.snapshot.aspectRatioMode)
        return state.mutate {
            withPlaybackSpeed(action)
        }
    }

    private companion object {
        fun PlaybackState.AccessPending.withPlaybackSpeed(
            action: PlaybackAction.SetPlaybackSpeed,
        ): PlaybackState.AccessPending {
            return copy(
                playbackSpeed = action.speed,
            )
        }
    }
}
