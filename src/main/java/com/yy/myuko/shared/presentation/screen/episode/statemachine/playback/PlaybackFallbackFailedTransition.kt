/*
 * Turns a failed line-switch fallback into a source error while the machine is already in an error
 * state. Before it replaces the state, it clears the machine's pending line-switch failure and
 * logs a warning. It also drops any revert-restart entry that the slow-start ledger holds for the
 * current selection's retry key.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * Handles a failed line-switch fallback while in the error state by turning it into a source error.
 */
internal class PlaybackFallbackFailedTransition(
    private val machine: PlaybackStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
        failed: PlaybackAction.LineSwitchFallbackFailed,
    ): ChangedState<out PlaybackState> {
        machine.pendingResolveLineSwitchFailure.value = null
        val error = state.snapshot
        PlaybackStateMachine.Logger.w {
            "event=line_switch_fallback_failed episode=${error.selection?.episodeName} state=error"
        }
        error.selection?.let { machine.slowStartStepLedger.clearRevertRestart(it.decodeRetryKey()) }
        return state.override { buildFallbackFailedSource(error, failed) }
    }

    private companion object {
        /**
         * Keeps the selection and retry context of a Retryable error, while any other error gets a
         * default PlaybackRetryContext, so its earlier resume settings are not carried over.
         */
        fun buildFallbackFailedSource(
            e: PlaybackState.Error,
            failed: PlaybackAction.LineSwitchFallbackFailed,
        ): PlaybackState.Error.Source = PlaybackState.Error.Source(
            selection = e.selection,
            message = failed.message,
            retryContext = (e as? PlaybackState.Error.Retryable)?.retryContext ?: PlaybackRetryContext(),
        )
    }
}
