/*
 * Decides how a StartPlayback received in any error state tries again. AdRequired errors go back
 * to their watch-ad access state. Errors without a selection return to idle while keeping player
 * settings. Every other error clears the machine's retry bookkeeping for the selection, meaning
 * the source-rejected decision, the decode ledger, the slow-start steps and the re-resolved mark.
 * It then overrides with the machine's retry AccessPending, and the resets run first so the
 * attempt starts with empty ledgers.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.toIdleKeepingPlayerSettings
import kotlinx.atomicfu.update

/** Handles StartPlayback in an error state by retrying the failed selection. */
internal class StartPlaybackRetryHandler(private val stateMachine: PlaybackStateMachine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
        action: PlaybackAction.StartPlayback,
    ): ChangedState<out PlaybackState> {
        // AdRequired goes back to the watch-ad access gate.
        (state.snapshot as? PlaybackState.Error.AdRequired)?.let { adRequired ->
            return state.override { toWatchAdState(adRequired, this) }
        }

        // Without a selection there is nothing to retry.
        val errorSelection = state.snapshot.selection
            ?: return state.override { toIdleState(this) }
        // Retryable errors keep their retry context; others start from defaults.
        val retryable = state.snapshot as? PlaybackState.Error.Retryable
        // A non-retryable error with a selection starts from a default PlaybackRetryContext.
        val retryContext = retryable?.retryContext ?: PlaybackRetryContext()
        stateMachine.forgetSourceRejectedDecision()
        // The whole decode ledger is replaced, whereas slow-start steps are cleared only for this
        // selection's key.
        stateMachine.decodeRetryLedger.value = DecodeRetryLedger()
        stateMachine.slowStartStepLedger.clear(errorSelection.decodeRetryKey())
        // Let the retry re-resolve this episode.
        stateMachine.reResolvedEpisodes.update { it - errorSelection.decodeRetryKey() }
        return state.override { toRetryAccessPendingState(stateMachine, errorSelection, retryContext, this) }
    }

    private companion object {
        fun toIdleState(current: PlaybackState.Error) =
            current.toIdleKeepingPlayerSettings(null)

        fun toWatchAdState(
            adRequired: PlaybackState.Error.AdRequired,
            current: PlaybackState.Error,
        ) =
            adRequired.toWatchAdAccessPending()

        /**
         * No start position is passed here, unlike the seek retry, so the position comes from the
         * retry context alone.
         */
        fun toRetryAccessPendingState(
            machine: PlaybackStateMachine,
            errorSelection: EpisodeSelection,
            retryContext: PlaybackRetryContext,
            current: PlaybackState.Error,
        ) =
            machine.retryAccessPending(errorSelection, retryContext)
    }
}
