/*
 * Handles a failed line-switch fallback while Preparing. It clears the pending resolve failure,
 * logs the event, drops the revert-restart record for this selection and finishes any login retry.
 * It then replaces the state with a source Error built from the action's message.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

private fun fallbackErrorState(
    action: PlaybackAction.LineSwitchFallbackFailed,
    snapshot: PlaybackState.Preparing,
): PlaybackState.Error = RecoveryDecision.Fail.Source(action.message).toErrorState(snapshot)

internal suspend fun PlaybackStateMachine.lineSwitchFallbackFailed(
    state: ChangeableState<PlaybackState.Preparing>,
    action: PlaybackAction.LineSwitchFallbackFailed,
): ChangedState<PlaybackState> {
    // This is cleared first, so a later ResolveLineSwitchRejected finds null and makes no change.
    pendingResolveLineSwitchFailure.value = null
    val snapshot = state.snapshot
    PlaybackStateMachine.Logger.w { "event=line_switch_fallback_failed episode=${snapshot.selection.episodeName} state=preparing" }
    slowStartStepLedger.clearRevertRestart(decodeRetryKey(snapshot.selection))
    snapshot.loginRetryRequest?.let { onLoginRetryFinished(it) }
    return state.override { fallbackErrorState(action, snapshot) }
}
