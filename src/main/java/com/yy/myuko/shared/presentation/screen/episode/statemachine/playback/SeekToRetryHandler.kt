/*
 * Turns a seek made during a playback error into a new access attempt at the sought position. This
 * happens only when the error is retryable, still holds a selection, and the seek came from the
 * user. The invoke operator reads the snapshot, tells the action's callback that the seek did not
 * finish, clears the machine's source-rejected decision, and overrides the state with the
 * machine's retry AccessPending. Every other case leaves the error state as it is.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackSeekOrigin
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** Handles SeekTo in a retryable error: a user seek retries playback from the new position. */
internal class SeekToRetryHandler(private val stateMachine: PlaybackStateMachine) {
    /**
     * Non-Retryable errors fall through to the trailing noChange without calling onFinished.
     * Retryable ones report false before the origin check, so even a retried seek counts as
     * unfinished.
     */
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
        action: PlaybackAction.SeekTo,
    ): ChangedState<out PlaybackState> =
        (state.snapshot as? PlaybackState.Error.Retryable)
            ?.let { retryable ->
                action.onFinished?.invoke(false)
                val selection = retryable.selection
                if (selection != null && action.origin == PlaybackSeekOrigin.User) {
                    // Negative positions clamp to zero, so -500 becomes 0 and 12000 stays 12000.
                    val retryPositionMs = action.positionMs.coerceAtLeast(0L)
                    PlaybackStateMachine.Logger.i { "Error.SeekTo retry positionMs=$retryPositionMs errorPositionMs=${retryable.retryContext.startWith}" }
                    // Cleared before the override so the retry is not built on the earlier
                    // source-rejected decision.
                    stateMachine.forgetSourceRejectedDecision()
                    state.override { toRetryAccessPending(stateMachine, selection, retryable.retryContext, action, this) }
                } else {
                    // Non-user seeks, or a retryable error without a selection, keep the error
                    // state.
                    PlaybackStateMachine.Logger.i { "Error.SeekTo dropped origin=${action.origin}" }
                    state.noChange()
                }
            }
            ?: state.noChange()

    private companion object {
        // Clamps the action's position again and passes it as the retry's start, with the error's
        // retry context.
        fun toRetryAccessPending(
            machine: PlaybackStateMachine,
            selection: EpisodeSelection,
            context: PlaybackRetryContext,
            action: PlaybackAction.SeekTo,
            current: PlaybackState.Error,
        ): PlaybackState.AccessPending =
            machine.retryAccessPending(selection, context, action.positionMs.coerceAtLeast(0L))
    }
}
