/*
 * While an ad-required error is shown, applies a new playback speed. It first hands the speed,
 * with the snapshot's aspect-ratio mode, to the machine's player-settings callback, then copies
 * the speed into the state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** Records a speed change and passes it to the player settings callback. */
internal class SetPlaybackSpeedHandler(private val stateMachine: PlaybackStateMachine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error.AdRequired>,
        action: PlaybackAction.SetPlaybackSpeed,
    ): ChangedState<out PlaybackState> {
        // The mode comes from the pre-mutate snapshot, pairing the new speed with the current
        // mode.
        stateMachine.onApplyPlayerSettings(action.speed, state.snapshot.aspectRatioMode)
        return state.mutate {
            withPlaybackSpeed(action)
        }
    }

    private companion object {
        /**
         * Only playbackSpeed changes, and the rest is copied unchanged.
         */
        fun PlaybackState.Error.AdRequired.withPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed) =
            copy(playbackSpeed = action.speed)
    }
}
