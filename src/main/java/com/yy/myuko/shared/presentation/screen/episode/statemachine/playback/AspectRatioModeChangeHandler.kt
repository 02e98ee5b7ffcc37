/*
 * Applies an aspect-ratio change while access is still pending: the new mode is first passed to
 * the state machine's player-settings callback with the current speed, then copied into the
 * AccessPending state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

class AspectRatioModeChangeHandler(private val stateMachine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AccessPending>,
        action: PlaybackAction.SetAspectRatioMode,
    ): ChangedState<PlaybackState> {
        // Speed is read from the snapshot taken before mutate runs, so it is the value the state
        // held when the action arrived.
        stateMachine.onApplyPlayerSettings(state.snapshot.playbackSpeed, action.mode)
        return state.mutate {
            withAspectRatioMode(action)
        }
    }
    companion object {
        internal fun PlaybackState.AccessPending.withAspectRatioMode(
            action: PlaybackAction.SetAspectRatioMode,
        ): PlaybackState.AccessPending = copy(aspectRatioMode = action.mode)
    }
}
