/*
 * Handles Reset from an error state by replacing it with Idle. Only the episode selection is kept;
 * the error message and any retry context are dropped.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

class ResetHandler {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
        action: PlaybackAction.Reset,
    ): ChangedState<PlaybackState> =
        state.override {
            idleFromErrorState()
        }
    companion object {
        internal fun PlaybackState.Error.idleFromErrorState(): PlaybackState.Idle =
            PlaybackState.Idle(selection = selection)
    }
}
