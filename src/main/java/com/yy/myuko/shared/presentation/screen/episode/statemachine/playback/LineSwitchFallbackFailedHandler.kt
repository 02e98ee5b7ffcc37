package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

class LineSwitchFallbackFailedHandler(private val stateMachine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.AccessPending>,
        action: PlaybackAction.LineSwitchFallbackFailed,
    ): ChangedState<PlaybackState> {
        // This handler builds its own error, so the stored line-switch failure is cleared. A later
        // rejection action then finds null and changes nothing.
        stateMachine.pendingResolveLineSwitchFailure.value = null

        val access = state.snapshot
        PlaybackStateMachine.Logger.w { "event=line_switch_fallback_failed episode=${access.selection.episodeName} state=access_pending" }
        // The revert-restart record is keyed by this selection's decode retry key.
        stateMachine.slowStartStepLedger.clearRevertRestart(access.selection.decodeRetryKey())
        // An open login retry is reported finished before the override drops the state that holds
        // it.
        access.loginRetryRequest?.let { stateMachine.onLoginRetryFinished(it) }
        return state.override {
            action.lineSwitchFallbackErrorState(accessSnapshot = access)
        }
    }
    companion object {
        internal fun PlaybackAction.LineSwitchFallbackFailed.lineSwitchFallbackErrorState(
            accessSnapshot: PlaybackState.AccessPending,
        ): PlaybackState.Error = RecoveryDecision.Fail.Source(message).toErrorState(accessSnapshot)
    }
}
