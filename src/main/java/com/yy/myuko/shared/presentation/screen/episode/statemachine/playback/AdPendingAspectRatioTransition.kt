package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** AdPending 下收到 [PlaybackAction.SetAspectRatioMode] 时,应用画面比例并写回状态。 */
class AdPendingAspectRatioTransition(
    private val machine: PlaybackStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AdPending>,
        action: PlaybackAction.SetAspectRatioMode,
    ): ChangedState<PlaybackState> {
        // The player gets the current speed from the snapshot together with the new mode. The
        // speed already applied is not reset.
        machine.onApplyPlayerSettings(state.snapshot.playbackSpeed, action.mode)
        // mutate keeps the state as AdPending and changes only aspectRatioMode. The override in
        // AdPendingOnEnterAction later copies this field from its fresh snapshot.
        return state.mutate { applyAspectRatioMode(action, this) }
    }

    companion object {
        private fun applyAspectRatioMode(action: PlaybackAction.SetAspectRatioMode, pending: PlaybackState.AdPending): PlaybackState.AdPending {
            return pending.copy(aspectRatioMode = action.mode)
        }
    }
}
