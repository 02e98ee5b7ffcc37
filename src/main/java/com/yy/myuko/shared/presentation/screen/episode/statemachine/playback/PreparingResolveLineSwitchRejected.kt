/*
 * When a resolve line switch is rejected during Preparing, this consumes the pending resolve
 * failure and turns it into an Error state. With no pending failure, the state stays unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

private fun resolveErrorState(
    failure: RecoveryDecision.Fail,
    snapshot: PlaybackState.Preparing,
): PlaybackState.Error = failure.toErrorState(snapshot)

internal suspend fun PlaybackStateMachine.resolveLineSwitchRejected(
    state: ChangeableState<PlaybackState.Preparing>,
    action: PlaybackAction.ResolveLineSwitchRejected,
): ChangedState<PlaybackState> {
    // getAndSet(null) reads and clears the failure in one call, so a repeated rejection finds null
    // and returns noChange.
    val pending = pendingResolveLineSwitchFailure.getAndSet(null)
        ?: return state.noChange()
    val snapshot = state.snapshot
    PlaybackStateMachine.Logger.w { "event=resolve_line_switch_rejected episode=${snapshot.selection.episodeName} state=preparing" }
    return state.override {
        resolveErrorState(
            failure = pending,
            snapshot = snapshot,
        )
    }
}
