/*
 * While an ad-required error is shown, applies a new aspect-ratio mode. It first hands the mode,
 * with the snapshot's speed, to the machine's player-settings callback, then copies the mode into
 * the state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** Records an aspect-ratio change and passes it to the player settings callback. */
internal class SetAspectRatioModeHandler(private val stateMachine: PlaybackStateMachine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error.AdRequired>,
        action: PlaybackAction.SetAspectRatioMode,
    ): ChangedState<out PlaybackState> {
        // Speed comes from the snapshot taken before mutate, so the callback sees the current
        // speed with the new mode.
        stateMachine.onApplyPlayerSettings(state.snapshot.playbackSpeed, action.mode)
        return state.mutate {
            withAspectRatioMode(action)
        }
    }

    private companion object {
        /**
         * Only aspectRatioMode changes, and every other field is copied as is.
         */
        fun PlaybackState.Error.AdRequired.withAspectRatioMode(action: PlaybackAction.SetAspectRatioMode) =
            copy(aspectRatioMode = action.mode)
    }
}
