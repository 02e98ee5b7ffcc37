package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** AdPending 下收到 [PlaybackAction.SetPlaybackSpeed] 时,应用倍速并写回状态。 */
class AdPendingSetSpeedTransition(
    private val machine: PlaybackStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AdPending>,
        action: PlaybackAction.SetPlaybackSpeed,
    ): ChangedState<PlaybackState> {
        // The player gets the new speed plus the aspect ratio from the current snapshot before the
        // state changes. Both settings therefore stay consistent.
        machine.onApplyPlayerSettings(action.speed, state.snapshot.aspectRatioMode)
        // mutate keeps the state as AdPending and changes only playbackSpeed. The gate request in
        // AdPendingOnEnterAction can still pick this value up.
        return state.mutate { applyPlaybackSpeed(action, this) }
    }

    companion object {
        private fun applyPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed, pending: PlaybackState.AdPending): PlaybackState.AdPending {
            return pending.copy(playbackSpeed = action.speed)
        }
    }
}
