package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackAutoReopen
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * Reopens playback from a retryable error using its captured auto-reopen envelope.
 */
class PlaybackAutoReopenTransition(
    private val machine: PlaybackStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
        playback: PlaybackAction.AutoReopenPlayback,
    ): ChangedState<out PlaybackState> {
        // Only reopen when the error carries a selection and an unexpired
        // reopen envelope.
        val error = state.snapshot as? PlaybackState.Error.Retryable
            ?: return state.noChange()
        val selection = error.selection
        val reopen = error.autoReopen
        val now = machine.wallClockMs()
        // The deadline is exclusive. With deadlineEpochMs 10_000 and now 10_000 the envelope
        // counts as expired and nothing is reopened.
        if (selection == null || reopen == null || now >= reopen.deadlineEpochMs) {
            PlaybackStateMachine.Logger.i {
                val reason = when {
                    selection == null -> "no_selection"
                    reopen == null -> "no_reopen"
                    else -> "expired"
                }
                "event=auto_reopen_skip leg=${playback.leg} source=${playback.source} " +
                    "attempt=${playback.attempt} reason=$reason"
            }
            return state.noChange()
        }

        // getOrNull makes an out-of-range selectedQualityIndex log a null quality instead of
        // throwing. leftMs is always positive here, because now is below the deadline.
        PlaybackStateMachine.Logger.i {
            val retryContext = error.retryContext
            "event=auto_reopen leg=${playback.leg} source=${playback.source} " +
                "attempt=${playback.attempt} episode=${selection.decodeRetryKey()} " +
                "quality=${reopen.qualityOptions.getOrNull(reopen.selectedQualityIndex)?.quality?.code} " +
                "resumeAt=${retryContext.startWith} " +
                "leftMs=${reopen.deadlineEpochMs - now}"
        }
        // Restart decoding with the captured playable at the saved start position.
        machine.forgetSourceRejectedDecision()
        // The new Playing state is marked as auto-reopened, so a later source rejection does not
        // renew the source again.
        val resume = machine.playWithKnownStart(
            selection,
            reopen.playable,
            error.retryContext.startWith,
        )
        // Skip to the saved position when there is one.
        if (error.retryContext.startWith > 0L) {
            // A startWith of 0 or less means there is no saved position, so no seek is issued.
            machine.onSkipTo(error.retryContext.startWith)
        }
        return state.override { buildPlayingFromAutoReopen(selection, reopen, error.retryContext, resume) }
    }

    /**
     * Builds a [PlaybackState.Playing] from the auto-reopen envelope, the retry
     * context of the error and the position returned by the restarted decode.
     */
    private companion object {
        /**
         * Quality options, playable, checkpoint and the server-playlist flag come from the
         * envelope. Speed, aspect ratio and skipLocal come from the retry context. The state
         * always starts playing with continue-watching Completed.
         */
        fun buildPlayingFromAutoReopen(
            selection: EpisodeSelection,
            reopen: PlaybackAutoReopen,
            retryContext: PlaybackRetryContext,
            resume: Long,
        ): PlaybackState.Playing = PlaybackState.Playing(
            selection = selection,
            qualityOptions = reopen.qualityOptions,
            selectedQualityIndex = reopen.selectedQualityIndex,
            currentPlayable = reopen.playable,
            continueWatchingResolution = ContinueWatchingResolution.Completed,
            playbackSpeed = retryContext.playbackSpeed,
            aspectRatioMode = retryContext.aspectRatioMode,
            sourceRecoveryCheckpointMs = reopen.sourceRecoveryCheckpointMs,
            allowServerPlaylist = reopen.allowServerPlaylist,
            skipLocal = retryContext.skipLocal,
            autoReopened = true,
        )
    }
}
