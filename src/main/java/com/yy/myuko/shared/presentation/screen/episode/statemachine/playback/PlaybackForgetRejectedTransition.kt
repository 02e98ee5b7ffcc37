/*
 * Clears the machine's remembered source-rejected decision and the selection's revert-restart
 * ledger entry without changing the error state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal class PlaybackForgetRejectedTransition(
    private val machine: PlaybackStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
    ): ChangedState<out PlaybackState> {
        machine.forgetSourceRejectedDecision()
        // Without a selection there is no ledger key, so only the rejected decision is cleared.
        state.snapshot.selection?.let { machine.slowStartStepLedger.clearRevertRestart(it.decodeRetryKey()) }
        return state.noChange()
    }
}
