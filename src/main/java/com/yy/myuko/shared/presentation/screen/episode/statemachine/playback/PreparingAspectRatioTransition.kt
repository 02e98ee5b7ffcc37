/*
 * Changes the aspect ratio mode during Preparing: the machine gets the stored speed with the new
 * mode, and then the state copies in the mode.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PreparingAspectRatioTransition(
    private val machine: PlaybackStateMachine
) : suspend (ChangeableState<PlaybackState.Preparing>, PlaybackAction.SetAspectRatioMode) -> ChangedState<out PlaybackState> {

    override suspend fun invoke(state: ChangeableState<PlaybackState.Preparing>, value: PlaybackAction.SetAspectRatioMode): ChangedState<out PlaybackState> {
        // The speed comes from the snapshot and the mode from the action, so the call always
        // carries the full pair of settings.
        machine.onApplyPlayerSettings(state.snapshot.playbackSpeed, value.mode)
        return state.mutate { withAspectRatioMode(value) }
    }

    private companion object {
        fun PlaybackState.Preparing.withAspectRatioMode(action: PlaybackAction.SetAspectRatioMode) = copy(aspectRatioMode = action.mode)
    }
}
