/*
 * Records or clears the pending auto-reopen attempt on an error state when an auto-reopen is
 * scheduled. It changes only playback and source errors, and it leaves the state untouched when
 * the pending value already matches.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackAutoReopenPending
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * Stores the scheduled auto-reopen attempt on the current error state.
 */
class PlaybackAutoReopenScheduledTransition {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
        scheduled: PlaybackAction.AutoReopenScheduled,
    ): ChangedState<out PlaybackState> {
        // A null attempt clears the pending auto-reopen.
        val pending = scheduled.attempt?.let { PlaybackAutoReopenPending(it, scheduled.total) }
        // Only the Playback and Source error variants carry autoReopenPending, so every other
        // Error subtype falls through to noChange.
        return when (val error = state.snapshot) {
            is PlaybackState.Error.Playback -> {
                // Comparing first avoids emitting a new state when the same attempt and total
                // arrive again, or when null arrives twice.
                if (error.autoReopenPending == pending) state.noChange()
                else state.override { withPlaybackAutoReopenPending(error, pending) }
            }
            is PlaybackState.Error.Source -> {
                if (error.autoReopenPending == pending) state.noChange()
                else state.override { withSourceAutoReopenPending(error, pending) }
            }
            else -> state.noChange()
        }
    }

    private companion object {
        fun withPlaybackAutoReopenPending(
            playback: PlaybackState.Error.Playback,
            pending: PlaybackAutoReopenPending?,
        ): PlaybackState.Error.Playback = playback.copy(autoReopenPending = pending)

        fun withSourceAutoReopenPending(
            source: PlaybackState.Error.Source,
            pending: PlaybackAutoReopenPending?,
        ): PlaybackState.Error.Source = source.copy(autoReopenPending = pending)
    }
}
