/*
 * Retries a failed source with a quality the user picked while the machine is in a source error.
 * invoke narrows the pick to a quality that the error's own option list offers and that is not
 * VIP-only. It then resets the machine's per-quality bookkeeping: manual-switch notice to
 * auto-downgrade, decode failure, slow-start downgrade and source-rejected decision. Next it saves
 * the quality for the video, shows a toast, and overrides the state with an AccessPending that
 * resumes at the retry context's start. Any mismatch along the way returns noChange.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/** Handles SelectQuality in a source error by retrying with the chosen quality. */
internal class SelectQualityHandler(private val stateMachine: PlaybackStateMachine) {
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error>,
        action: PlaybackAction.SelectQuality,
    ): ChangedState<out PlaybackState> {
        // Other error kinds ignore quality picks.
        val errorState = state.snapshot as? PlaybackState.Error.Source
            ?: return state.noChange()
        // Without a selection there is no episode to retry.
        val selection = errorState.selection ?: return state.noChange()
        // Only switch to a quality this episode actually offers.
        val availableOption = errorState.qualityOptions.firstOrNull {
            // Matched by code, so the listed option's own quality, with its isVipOnly flag and
            // display text, is used rather than the action's copy.
            it.quality.code == action.quality.code
        } ?: return state.noChange()
        // A VIP-only option is ignored even though it is listed.
        if (availableOption.quality.isVipOnly) {
            PlaybackStateMachine.Logger.i { "Error.SelectQuality ${availableOption.quality.code} locked, ignored" }
            return state.noChange()
        }
        val targetQuality = availableOption.quality

        PlaybackStateMachine.Logger.i { "Error.SelectQuality -> ${targetQuality.code} ledger=${stateMachine.decodeRetryLedger.value}" }
        // Tell auto-downgrade that the user picked a quality manually.
        stateMachine.qualityAutoDowngrade.onManualQualitySwitch()
        // Drops any decode failure recorded for this player code and target quality before
        // retrying with it.
        stateMachine.forgetDecodeFailure(selection.playerCode, targetQuality.code)
        stateMachine.forgetSlowStartDowngrade(selection)
        // Stores the chosen quality as the saved quality for this video.
        stateMachine.switchQualityUseCase.restoreSavedQuality(stateMachine.videoId, targetQuality.toDomain())
        stateMachine.forgetSourceRejectedDecision()
        stateMachine.toaster.show("正在切换到${targetQuality.display}")
        // Retry from the saved position with the chosen quality.
        val retryContext = errorState.retryContext
        // Read before the override and carried into the new state as canPlayQuality.
        val canPlayQuality = stateMachine.canRecoverySkipAdGate(selection)
        return state.override {
            selection.accessPendingForQuality(targetQuality, retryContext, canPlayQuality, this)
        }
    }

    private companion object {
        /**
         * startWithMs and seekAfterPrepareToMs both take retryContext.startWith, so a context
         * saved at 30000 starts and seeks to 30000. Speed, aspect ratio, skipLocal and
         * allowServerPlaylist carry over unchanged. blockLiveForRetry is always true and
         * resolveCause is always Retry.
         */
        fun EpisodeSelection.accessPendingForQuality(
            targetQuality: VideoQualityUi,
            retryContext: PlaybackRetryContext,
            canPlayQuality: Boolean,
            current: PlaybackState.Error,
        ) =
            PlaybackState.AccessPending(
                selection = this,
                selectedQuality = targetQuality,
                startWithMs = retryContext.startWith,
                playbackSpeed = retryContext.playbackSpeed,
                aspectRatioMode = retryContext.aspectRatioMode,
                blockLiveForRetry = true,
                skipLocal = retryContext.skipLocal,
                allowServerPlaylist = retryContext.allowServerPlaylist,
                seekAfterPrepareToMs = retryContext.startWith,
                resolveCause = ResolveCause.Retry,
                canPlayQuality = canPlayQuality,
            )
    }
}
