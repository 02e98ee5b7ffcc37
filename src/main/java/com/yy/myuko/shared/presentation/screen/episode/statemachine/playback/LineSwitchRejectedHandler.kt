/*
 * Handles a rejected line switch during AccessPending. It turns the failure stored on the state
 * machine into an error state, and does nothing if no failure is stored.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

class LineSwitchRejectedHandler(private val stateMachine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AccessPending>,
        action: PlaybackAction.ResolveLineSwitchRejected,
    ): ChangedState<PlaybackState> {
        // getAndSet(null) reads and clears the stored failure in one call. A second rejection
        // therefore finds null and leaves the state unchanged.
        val failure = stateMachine.pendingResolveLineSwitchFailure.getAndSet(null) ?: return state.noChange()
        val access = state.snapshot
        PlaybackStateMachine.Logger.w {
            "event=resolve_line_switch_rejected episode=${access.selection.episodeName} state=access_pending"
        }
        return state.override {
            failure.rejectedLineSwitchErrorState(access)
        }
    }
    companion object {
        /**
         * Converts a failure decision into an error state through toErrorState.
         */
        internal fun RecoveryDecision.Fail.rejectedLineSwitchErrorState(
            accessSnapshot: PlaybackState.AccessPending,
        ): PlaybackState.Error = toErrorState(accessSnapshot)
    }
}
