/*
 * While awaiting login, a StartPlayback action only hands the pending retry to
 * machine.onLoginRequired and leaves the state as it is.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class AwaitingLoginRequiredEffect(private val machine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AwaitingLogin>,
        action: PlaybackAction.StartPlayback,
    ): ChangedState<PlaybackState> {
        machine.onLoginRequired(state.snapshot.retry)
        // No transition happens here, so the state stays AwaitingLogin until another action moves
        // it.
        return state.noChange()
    }
}
