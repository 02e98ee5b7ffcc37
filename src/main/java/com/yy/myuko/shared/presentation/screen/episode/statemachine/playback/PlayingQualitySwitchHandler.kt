/*
 * Turns a decided quality-selection outcome held on the Playing state into side effects on the
 * playback state machine and a new state. invoke reads the outcome from the snapshot and branches
 * on its kind. It calls the machine for toasts, saved-quality restores, login-retry completion,
 * relay, seamless switch or direct start, then commits through one of the companion reducers via
 * mutate or override. A Success is handled in several passes, because each pass stores a new
 * outcome that the next run reads. The first pass fills in the resume position. The next starts a
 * relay, seamless or direct switch. With a soft switch recorded, a later pass waits for the first
 * frame and either confirms the switch or reverts it. All reducers share the
 * qualitySelectionOutcome and qualitySwitchApplying fields as the record of the step in progress.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.playback.model.parseQualityRank
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualityBeforeSwitch
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySoftSwitch
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.QualityRelayResult
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.qualityRelayFailureFallsBackToSoftSwitch
import com.yy.myuko.shared.presentation.screen.episode.component.isTooHeavy
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain

/** Handles the [PlaybackState.Playing.qualitySelectionOutcome] phase after a quality request is decided. */
internal class PlayingQualitySwitchHandler(
    private val machine: PlaybackStateMachine,
) {
    /**
     * Handles one step for whatever outcome is stored now. Machine calls in between suspend, so
     * each branch does its side effects first and commits last, through a reducer that compares
     * against the outcome read here.
     */
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
    ): ChangedState<PlaybackState> {
        // Branches read selectedQuality and currentPlayable from this one snapshot, which
        // describes the quality that was playing before the switch.
        val phase = state.snapshot
        // With no outcome there is nothing to act on, and noChange leaves the state as it was.
        val outcome = phase.qualitySelectionOutcome ?: return state.noChange()
        val request = outcome.request
        // Branches that end the request report this login retry finished. LoginRequired hands a
        // new retry to the machine instead. The resume-filling passes keep it on the stored
        // outcome, and the AdRequired second pass passes it into AccessPending.
        val nextLoginRetry = request.loginRetryRequest
        return when (outcome) {
            is PlaybackQualitySelectionOutcome.VipRequired -> {
                // The machine is told about the VIP quality and the login retry ends. The reducer
                // then records the requested quality as pendingMembershipQuality and clears the
                // outcome.
                machine.onVipRequired(request.quality)
                if (nextLoginRetry != null) machine.onLoginRetryFinished(nextLoginRetry)
                state.mutate { playingAfterVipRequired(outcome, request, this) }
            }
            is PlaybackQualitySelectionOutcome.Failure ->
                finishWithToast(
                    state,
                    outcome,
                    nextLoginRetry,
                    restore = true,
                )
            is PlaybackQualitySelectionOutcome.LoginRequired -> {
                // The old login retry is not finished here. outcome.retry is handed to
                // onLoginRequired, and only the outcome is cleared.
                machine.toaster.show(SWITCHING_TOAST)
                machine.onLoginRequired(outcome.retry)
                state.mutate { playingWithoutOutcome(outcome, this) }
            }
            is PlaybackQualitySelectionOutcome.EmptyPlayable -> {
                // The saved quality is restored here before any toast, so finishWithToast is
                // called with restore = false and does not restore a second time. Two toasts are
                // shown in sequence: the switching toast, then the failure toast.
                machine.switchQualityUseCase.restoreSavedQuality(
                    machine.videoId,
                    phase.selectedQuality.quality.toDomain(),
                )
                machine.toaster.show(SWITCHING_TOAST)
                PlaybackStateMachine.SwitchFixLogger.i {
                    "quality empty_playable message=${outcome.message}"
                }
                finishWithToast(
                    state,
                    outcome,
                    nextLoginRetry,
                    restore = false,
                )
            }
            is PlaybackQualitySelectionOutcome.AdRequired -> {
                // AdRequired runs in two passes. Without a resumeAt, the first pass fills it in
                // and stores the copy. The next run takes the else branch and leaves Playing.
                val declaredResumeAt = outcome.resumeAt
                if (declaredResumeAt == null) {
                    // The request's own resume position takes priority over the live player
                    // position. A negative value is clamped, so -1 becomes 0.
                    val resolvedResumeAt = request.resumeAtMs ?: machine.onGetCurrentPosition()
                    val resumeAt = resolvedResumeAt.coerceAtLeast(0L)
                    // Paused state also comes from the request first and falls back to asking the
                    // player.
                    val resumePaused = request.resumePaused ?: machine.isPlayerPaused()
                    state.mutate { playingAfterAdRequired(outcome, resumeAt, resumePaused, this) }
                } else {
                    machine.toaster.show(SWITCHING_TOAST)
                    // override is used rather than mutate because the result is AccessPending, a
                    // different PlaybackState subtype. mutate can only return another Playing.
                    state.override {
                        playingAfterAccessPending(
                            outcome,
                            request,
                            declaredResumeAt,
                            nextLoginRetry,
                            this,
                        )
                    }
                }
            }
            is PlaybackQualitySelectionOutcome.Success -> {
                // This is the first pass for Success, the same resume-filling step as AdRequired.
                // The filled copy goes into both qualitySelectionOutcome and
                // qualitySwitchApplying. On the next run, resumeAt is non-null.
                val declaredResumeAt = outcome.resumeAt
                if (declaredResumeAt == null) {
                    val resolvedResumeAt = request.resumeAtMs ?: machine.onGetCurrentPosition()
                    val resumedSuccess =
                        outcome.copy(
                            resumeAt = resolvedResumeAt.coerceAtLeast(0L),
                            resumePaused = request.resumePaused ?: machine.isPlayerPaused(),
                        )
                    state.mutate { playingAfterResumeResolved(outcome, resumedSuccess, this) }
                } else {
                    // A null softSwitch means the new playable has not been started yet. A
                    // non-null one means a seamless switch or revert is under way, and this pass
                    // waits for its first frame.
                    val softSwitch = outcome.softSwitch
                    if (softSwitch == null) {
                        val successAfterPauseHandoff: PlaybackQualitySelectionOutcome.Success
                        val resumeAtAfterPauseHandoff: Long
                        // The switching toast appears only for outcomes flagged resolvedRemotely.
                        if (outcome.resolvedRemotely) machine.toaster.show(SWITCHING_TOAST)
                        successAfterPauseHandoff = outcome
                        resumeAtAfterPauseHandoff = declaredResumeAt
                        // UHD or qualities too heavy for the decoder skip the relay and switch in place.
                        val needsSoftSwitch =
                            listOf(request.quality, phase.selectedQuality.quality).any {
                                parseQualityRank(it.code) >= 2160 ||
                                    isTooHeavy(decodeCapability(), it)
                            }
                        // A paused resume also skips the relay. finishSeamless either starts a
                        // seamless switch, or plays the new playable directly and pauses it.
                        if (outcome.resumePaused || needsSoftSwitch) {
                            finishSeamless(
                                state,
                                outcome,
                                successAfterPauseHandoff,
                                resumeAtAfterPauseHandoff,
                                nextLoginRetry,
                            )
                        } else {
                            // The relay gets the new playable, its label and the playable now
                            // playing. Its result decides between committing, falling back to
                            // finishSeamless, or failing.
                            val relayResult =
                                machine.onQualityRelay(
                                    outcome.newPlayable,
                                    outcome.qualityLabel,
                                    phase.currentPlayable,
                                )
                            handleRelayResult(
                                state,
                                nextLoginRetry,
                                successAfterPauseHandoff,
                                resumeAtAfterPauseHandoff,
                                relayResult,
                            )
                        }
                    } else {
                        // The first-frame wait is capped at QUALITY_SWITCH_FIRST_FRAME_TIMEOUT_MS.
                        // The result is nullable: false means timed out, true means a frame
                        // arrived, and null counts as neither.
                        val awaitedFirstFrame =
                            machine.awaitQualitySwitchFirstFrame(
                                QUALITY_SWITCH_FIRST_FRAME_TIMEOUT_MS,
                            )
                        val timedOut =
                            awaitedFirstFrame == false
                        val firstFrameReady =
                            awaitedFirstFrame == true
                        // Timing out while already reverting means the revert to the previous
                        // playable also rendered nothing. The machine then restarts the original
                        // quality rather than attempting another seamless switch.
                        if (timedOut && softSwitch.reverting) {
                            PlaybackStateMachine.Logger.w {
                                "event=quality_switch_timeout from=${softSwitch.previousQualityLabel} " +
                                    "to=${outcome.qualityLabel} timeoutMs=$QUALITY_SWITCH_FIRST_FRAME_TIMEOUT_MS " +
                                    "position=$declaredResumeAt action=restart_original"
                            }
                            logPreloadCacheKept(
                                "restart_original",
                                outcome.qualityLabel,
                                softSwitch.previousQualityLabel,
                            )
                            machine.restartOriginalQualityAfterSwitchTimeout(
                                state,
                                outcome,
                                softSwitch,
                                declaredResumeAt,
                            )
                        } else if (timedOut) {
                            // This is a timeout on the forward switch. The saved quality goes back
                            // to the one selected before the switch, and a hint toast is shown
                            // only when uhdSwitchTimeoutHint returns a message.
                            machine.switchQualityUseCase.restoreSavedQuality(
                                machine.videoId,
                                phase.selectedQuality.quality.toDomain(),
                            )
                            val timeoutToastMessage =
                                uhdSwitchTimeoutHint(
                                    outcome.request.quality,
                                    softSwitch.previousQualityLabel,
                                )
                            if (timeoutToastMessage != null) {
                                // The toast slot for the target code is claimed before the hint is
                                // shown. Later, the reverting branch also skips its failure toast
                                // when uhdTimeoutHinted is set.
                                machine.claimQualitySwitchToast(targetQualityCode(outcome))
                                machine.toaster.show(timeoutToastMessage)
                            }
                            PlaybackStateMachine.Logger.w {
                                "event=quality_switch_timeout from=${softSwitch.previousQualityLabel} " +
                                    "to=${outcome.qualityLabel} timeoutMs=$QUALITY_SWITCH_FIRST_FRAME_TIMEOUT_MS " +
                                    "position=$declaredResumeAt action=revert uhdHint=${timeoutToastMessage != null}"
                            }
                            machine.onQualitySwitchTimeout(
                                softSwitch.previousQualityLabel,
                                outcome.qualityLabel,
                                QUALITY_SWITCH_FIRST_FRAME_TIMEOUT_MS,
                                PlaybackQualitySwitchTimeoutStage.Reverting,
                            )
                            // The previous playable is passed as both the new and the current
                            // playable, so the seamless switch goes back to it at the same
                            // position.
                            val playableGeneration =
                                machine.onSeamlessQualitySwitch(
                                    softSwitch.previousPlayable,
                                    declaredResumeAt,
                                    outcome.resumePaused,
                                    softSwitch.previousQualityLabel,
                                    softSwitch.previousPlayable,
                                )
                            // With a generation, the stored outcome is marked reverting. The next
                            // run then waits for the revert's first frame in the reverting branch.
                            // Without a generation, the original quality is restarted directly,
                            // and the hint flag is carried along.
                            if (playableGeneration != null) {
                                val revertingSuccess =
                                    outcome.copy(
                                        softSwitch =
                                            softSwitch.copy(
                                                reverting = true,
                                                uhdTimeoutHinted = timeoutToastMessage != null,
                                            ),
                                    )
                                state.mutate {
                                    playingAfterSeamlessSwitch(
                                        outcome,
                                        softSwitch,
                                        playableGeneration,
                                        revertingSuccess,
                                        this,
                                    )
                                }
                            } else {
                                machine.restartOriginalQualityAfterSwitchTimeout(
                                    state,
                                    outcome,
                                    softSwitch.copy(
                                        uhdTimeoutHinted = timeoutToastMessage != null,
                                    ),
                                    declaredResumeAt,
                                )
                            }
                        } else if (softSwitch.reverting) {
                            // The revert finished without timing out. The failure toast and the
                            // Reverted stage happen only on a confirmed first frame, and the
                            // failure toast is skipped when the timeout hint was already shown or
                            // the toast slot cannot be claimed.
                            logPreloadCacheKept(
                                "soft_revert",
                                outcome.qualityLabel,
                                softSwitch.previousQualityLabel,
                            )
                            if (firstFrameReady) {
                                if (!softSwitch.uhdTimeoutHinted &&
                                    machine.claimQualitySwitchToast(
                                        targetQualityCode(outcome),
                                    )
                                ) {
                                    machine.toaster.show(
                                        PlaybackStateMachine.qualitySwitchFailedToast(
                                            softSwitch.previousQualityLabel,
                                        ),
                                    )
                                }
                                machine.onQualitySwitchTimeout(
                                    softSwitch.previousQualityLabel,
                                    outcome.qualityLabel,
                                    QUALITY_SWITCH_FIRST_FRAME_TIMEOUT_MS,
                                    PlaybackQualitySwitchTimeoutStage.Reverted,
                                )
                            }
                            nextLoginRetry?.let { machine.onLoginRetryFinished(it) }
                            // playingAfterOutcome leaves qualityOptions and selectedQualityIndex
                            // as they were, so the selection stays on the previous quality.
                            state.mutate { playingAfterOutcome(outcome, this) }
                        } else {
                            // The forward soft switch rendered. A null wait result still commits
                            // the new selection, but without the confirmation toast.
                            if (firstFrameReady) {
                                machine.toaster.show("清晰度已切换至${outcome.qualityLabel}")
                            }
                            nextLoginRetry?.let { machine.onLoginRetryFinished(it) }
                            state.mutate {
                                playingAfterSoftRendered(
                                    outcome,
                                    machine,
                                    firstFrameReady,
                                    this,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared ending for failed outcomes. It optionally restores the saved quality to the one still
     * selected, shows the failure toast naming that quality, ends the login retry, and clears the
     * outcome. playingWithoutOutcome leaves qualitySwitchApplying as it is.
     */
    private suspend fun finishWithToast(
        state: ChangeableState<PlaybackState.Playing>,
        outcome: PlaybackQualitySelectionOutcome,
        loginRetryRequest: PlaybackLoginRequest?,
        restore: Boolean,
    ): ChangedState<PlaybackState> {
        if (restore) {
            machine.switchQualityUseCase.restoreSavedQuality(
                machine.videoId,
                state.snapshot.selectedQuality.quality.toDomain(),
            )
        }
        machine.toaster.show(
            PlaybackStateMachine.qualitySwitchFailedToast(
                state.snapshot.selectedQuality.quality.label,
            ),
        )
        loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
        return state.mutate { playingWithoutOutcome(outcome, this) }
    }

    /**
     * outcome is what the reducers compare against. success may be a refreshed copy with a new
     * resume position, so the two can differ when called from handleRelayResult.
     */
    private suspend fun finishSeamless(
        state: ChangeableState<PlaybackState.Playing>,
        outcome: PlaybackQualitySelectionOutcome,
        success: PlaybackQualitySelectionOutcome.Success,
        resumeAt: Long,
        loginRetryRequest: PlaybackLoginRequest?,
    ): ChangedState<PlaybackState> {
        val successAfterSeamlessSwitch = success
        // The current playable is passed as the one being replaced. A non-null generation means
        // the seamless switch started.
        val generationAfterSeamlessSwitch =
            machine.onSeamlessQualitySwitch(
                successAfterSeamlessSwitch.newPlayable,
                resumeAt,
                successAfterSeamlessSwitch.resumePaused,
                successAfterSeamlessSwitch.qualityLabel,
                state.snapshot.currentPlayable,
            )
        // The stored success now records the previous playable and label in softSwitch. The next
        // run of invoke waits for the first frame and can revert to them.
        if (generationAfterSeamlessSwitch != null) {
            val pendingSuccess =
                successAfterSeamlessSwitch.copy(
                    softSwitch =
                        PlaybackQualitySoftSwitch(
                            previousPlayable = state.snapshot.currentPlayable,
                            previousQualityLabel = state.snapshot.selectedQuality.quality.label,
                        ),
                )
            return state.mutate {
                playingAfterQualityReclaim(
                    outcome,
                    successAfterSeamlessSwitch,
                    generationAfterSeamlessSwitch,
                    pendingSuccess,
                    this,
                )
            }
        }
        // Without a seamless switch the new playable is started directly at the mapped position.
        val startPosition =
            if (resumeAt <= 0L) {
                resumeAt
            } else {
                // A positive position is mapped from the current playable's timeline onto the new
                // one.
                machine.mapQualityResumePosition(
                    state.snapshot.currentPlayable,
                    successAfterSeamlessSwitch.newPlayable,
                    resumeAt,
                )
            }
        // The generation returned here is the one stored on the committed state.
        val playbackGeneration =
            machine.playWithKnownStart(
                state.snapshot.selection,
                successAfterSeamlessSwitch.newPlayable,
                startPosition,
            )
        // The steps run in order: play, then pause when the resume should be paused, then seek to
        // the mapped start.
        if (successAfterSeamlessSwitch.resumePaused) {
            machine.onPausePlayer(
                state.snapshot.selection.episodeName,
                state.snapshot.selection.episodeNum,
            )
        }
        if (resumeAt > 0L) {
            machine.onSkipTo(startPosition)
        }
        machine.toaster.show("清晰度已切换至${successAfterSeamlessSwitch.qualityLabel}")
        loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
        // This commits the new selection directly. Without a seamless switch, there is no
        // first-frame pass to wait for.
        return state.mutate {
            playingAfterResume(
                outcome,
                successAfterSeamlessSwitch,
                playbackGeneration,
                resumeAt,
                this,
            )
        }
    }

    /**
     * Maps a relay result to a commit, a fallback through finishSeamless, or a failure ending.
     * Every path ends the login retry, either here or inside finishSeamless.
     */
    private suspend fun handleRelayResult(
        state: ChangeableState<PlaybackState.Playing>,
        loginRetryRequest: PlaybackLoginRequest?,
        outcome: PlaybackQualitySelectionOutcome.Success,
        resumeAt: Long,
        relayResult: QualityRelayResult,
    ): ChangedState<PlaybackState> =
        when (relayResult) {
            is QualityRelayResult.Switched -> {
                // The relay already switched playback, so only the toast, the login retry and the
                // state commit remain.
                machine.toaster.show("清晰度已切换至${outcome.qualityLabel}")
                loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                state.mutate {
                    playingAfterRelaySwitched(outcome, relayResult, machine, this)
                }
            }
            is QualityRelayResult.Fallback ->
                if (relayResult.reason == "superseded") {
                    loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                    state.mutate { playingAfterCompleted(outcome, this) }
                } else if (relayResult.waited) {
                    val position = machine.onGetCurrentPosition().coerceAtLeast(0L)
                    finishSeamless(
                        state,
                        outcome,
                        outcome.copy(
                            resumeAt = position,
                            resumePaused = machine.isPlayerPaused(),
                        ),
                        position,
                        loginRetryRequest,
                    )
                } else {
                    // Without a wait, the success and its declared resume position are still
                    // current and go through unchanged.
                    finishSeamless(
                        state,
                        outcome,
                        outcome,
                        resumeAt,
                        loginRetryRequest,
                    )
                }
            is QualityRelayResult.Failed ->
                if (!qualityRelayFailureFallsBackToSoftSwitch(relayResult.reason)) {
                    PlaybackStateMachine.Logger.w {
                        "event=quality_relay_failed to=${outcome.qualityLabel} reason=${relayResult.reason}"
                    }
                    logPreloadCacheKept("relay_failed", outcome.qualityLabel, state.snapshot.selectedQuality.quality.label)
                    if (relayResult.reason != "old_ended") {
                        machine.toaster.show(
                            PlaybackStateMachine.qualitySwitchFailedToast(
                                state.snapshot.selectedQuality.quality.label,
                            ),
                        )
                        machine.switchQualityUseCase.restoreSavedQuality(
                            machine.videoId,
                            state.snapshot.selectedQuality.quality.toDomain(),
                        )
                    }
                    loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                    // playingAfterRelayFailed leaves the selection and the current playable as
                    // they were.
                    state.mutate { playingAfterRelayFailed(outcome, this) }
                } else {
                    // The remaining failure reasons retry as a seamless switch from the live
                    // position, in the same way as a relay fallback that waited.
                    PlaybackStateMachine.Logger.w {
                        "event=quality_relay_failed to=${outcome.qualityLabel} reason=${relayResult.reason} then=soft"
                    }
                    val position = machine.onGetCurrentPosition().coerceAtLeast(0L)
                    finishSeamless(
                        state,
                        outcome,
                        outcome.copy(
                            resumeAt = position,
                            resumePaused = machine.isPlayerPaused(),
                        ),
                        position,
                        loginRetryRequest,
                    )
                }
        }

    // Each transition leaves the state untouched if a newer outcome has replaced this one.
    companion object {
        /**
         * Shown before steps that resolve remotely or wait on access.
         */
        private const val SWITCHING_TOAST = "切换中，请稍候…"
        /**
         * The one first-frame timeout. It is used for the wait itself and also reported in the
         * timeout logs and callbacks.
         */
        private const val QUALITY_SWITCH_FIRST_FRAME_TIMEOUT_MS = 8000L

        /**
         * Records the requested quality as pending membership and clears the outcome.
         */
        fun playingAfterVipRequired(
            outcome: PlaybackQualitySelectionOutcome,
            request: PlaybackQualitySelectionRequest,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            // The check uses reference identity, not equality. An outcome that was replaced by an
            // equal-valued one still counts as replaced.
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                pendingMembershipQuality = request.quality,
                qualitySelectionOutcome = null,
            )
        }

        /**
         * Moves currentPlayable and the generation to the new playable. qualityOptions and
         * selectedQualityIndex stay unchanged until the first-frame pass confirms the switch.
         * pendingSuccess goes into both tracking fields.
         */
        fun playingAfterQualityReclaim(
            outcome: PlaybackQualitySelectionOutcome,
            successAfterReclaim: PlaybackQualitySelectionOutcome.Success,
            generationAfterReclaim: Long,
            pendingSuccess: PlaybackQualitySelectionOutcome.Success,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                currentPlayable = successAfterReclaim.newPlayable,
                playbackGeneration = generationAfterReclaim,
                continueWatchingResolution = ContinueWatchingResolution.Completed,
                qualitySelectionOutcome = pendingSuccess,
                qualitySwitchApplying = pendingSuccess,
            )
        }

        /**
         * Points currentPlayable back at the previous playable and stores the reverting success,
         * so the next pass handles the revert.
         */
        fun playingAfterSeamlessSwitch(
            outcome: PlaybackQualitySelectionOutcome,
            softSwitch: PlaybackQualitySoftSwitch,
            generationAfterBufferingGate: Long,
            successAfterBufferingGate: PlaybackQualitySelectionOutcome.Success,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                currentPlayable = softSwitch.previousPlayable,
                playbackGeneration = generationAfterBufferingGate,
                continueWatchingResolution = ContinueWatchingResolution.Completed,
                qualitySelectionOutcome = successAfterBufferingGate,
                qualitySwitchApplying = successAfterBufferingGate,
            )
        }

        /**
         * Clears the outcome, the applying marker and the pending membership. Options, index and
         * queued request stay unchanged.
         */
        fun playingAfterOutcome(
            outcome: PlaybackQualitySelectionOutcome,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                continueWatchingResolution = ContinueWatchingResolution.Completed,
                pendingMembershipQuality = null,
                qualitySelectionOutcome = null,
                qualitySwitchApplying = null,
            )
        }

        /**
         * Clears only the pending membership and the outcome. qualitySwitchApplying and
         * continueWatchingResolution keep their values.
         */
        fun playingWithoutOutcome(
            outcome: PlaybackQualitySelectionOutcome,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                pendingMembershipQuality = null,
                qualitySelectionOutcome = null,
            )
        }

        /**
         * Commits the new options, index and playable.
         */
        fun playingAfterResume(
            outcome: PlaybackQualitySelectionOutcome,
            successAfterResume: PlaybackQualitySelectionOutcome.Success,
            generationAfterResume: Long,
            resumeAtAfterResume: Long,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                qualityOptions = successAfterResume.qualityOptions,
                selectedQualityIndex = successAfterResume.newQualityIndex,
                currentPlayable = successAfterResume.newPlayable,
                playbackGeneration = generationAfterResume,
                continueWatchingResolution = ContinueWatchingResolution.Completed,
                pendingMembershipQuality = null,
                queuedQualityRequest =
                    playing.queuedQualityRequest?.let {
                        // A queued request is rebased onto this switch's resume position and
                        // paused flag, so it continues from the same point.
                        PlaybackQualitySelectionRequest(
                            quality = it.quality,
                            loginRetryRequest = it.loginRetryRequest,
                            resumeAtMs = resumeAtAfterResume,
                            resumePaused = successAfterResume.resumePaused,
                        )
                    },
                qualitySelectionOutcome = null,
                qualitySwitchApplying = null,
                qualityBeforeSwitch =
                    playing.qualityBeforeSwitch
                        ?: PlaybackQualityBeforeSwitch(
                            qualityOptions = playing.qualityOptions,
                            selectedQualityIndex = playing.selectedQualityIndex,
                        ),
            )
        }

        /**
         * The cast holds because handleRelayResult only receives a Success and passes it through
         * as outcome.
         */
        fun playingAfterRelaySwitched(
            outcome: PlaybackQualitySelectionOutcome,
            relayResult: QualityRelayResult.Switched,
            machine: PlaybackStateMachine,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            val relaySuccess = outcome as PlaybackQualitySelectionOutcome.Success
            // getOrNull guards an out-of-range newQualityIndex. In that case, no preload
            // invalidation happens, but the new options and index are still committed.
            val relayQuality =
                relaySuccess.qualityOptions
                    .getOrNull(relaySuccess.newQualityIndex)
            if (relayQuality != null) {
                machine.onInvalidatePreloadForQuality(
                    relayQuality.quality,
                    playing.selection,
                    "relay_switched",
                )
            }
            return playing.copy(
                qualityOptions = relaySuccess.qualityOptions,
                selectedQualityIndex = relaySuccess.newQualityIndex,
                currentPlayable = relaySuccess.newPlayable,
                playbackGeneration = relayResult.playbackGeneration,
                continueWatchingResolution = ContinueWatchingResolution.Completed,
                pendingMembershipQuality = null,
                queuedQualityRequest =
                    playing.queuedQualityRequest?.let {
                        // The queued request loses any resume position or paused flag, so both are
                        // resolved again when it runs.
                        PlaybackQualitySelectionRequest(
                            quality = it.quality,
                            loginRetryRequest = it.loginRetryRequest,
                        )
                    },
                qualitySelectionOutcome = null,
                qualitySwitchApplying = null,
            )
        }

        /**
         * currentPlayable is not set here, because the seamless-switch reducer already moved it to
         * the new playable.
         */
        fun playingAfterSoftRendered(
            outcome: PlaybackQualitySelectionOutcome,
            machine: PlaybackStateMachine,
            awaitedFirstFrame: Boolean,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            val softSuccess = outcome as PlaybackQualitySelectionOutcome.Success
            val renderedQuality = softSuccess.qualityOptions.getOrNull(softSuccess.newQualityIndex)
            if (renderedQuality != null) {
                // The reason tag records whether the first frame was confirmed or the wait
                // returned null.
                machine.onInvalidatePreloadForQuality(
                    renderedQuality.quality,
                    playing.selection,
                    if (awaitedFirstFrame) "soft_first_frame" else "soft_rendered_unknown",
                )
            }
            return playing.copy(
                qualityOptions = softSuccess.qualityOptions,
                selectedQualityIndex = softSuccess.newQualityIndex,
                continueWatchingResolution = ContinueWatchingResolution.Completed,
                pendingMembershipQuality = null,
                queuedQualityRequest =
                    playing.queuedQualityRequest?.let {
                        // The queued request resumes from the live position. It keeps paused only
                        // as true, and otherwise leaves the paused state to be read from the
                        // player.
                        PlaybackQualitySelectionRequest(
                            quality = it.quality,
                            loginRetryRequest = it.loginRetryRequest,
                            resumeAtMs = null,
                            resumePaused =
                                if (softSuccess.resumePaused) true else null,
                        )
                    },
                qualitySelectionOutcome = null,
                qualitySwitchApplying = null,
            )
        }

        /**
         * Only called with an AdRequired outcome. It stores that outcome's copy with the filled-in
         * resume position and paused flag.
         */
        fun playingAfterAdRequired(
            outcome: PlaybackQualitySelectionOutcome,
            resumeAt: Long,
            resumePaused: Boolean,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                qualitySelectionOutcome =
                    (outcome as PlaybackQualitySelectionOutcome.AdRequired).copy(
                        resumeAt = resumeAt,
                        resumePaused = resumePaused,
                    ),
            )
        }

        /**
         * Leaves Playing for AccessPending. autoPlay is always true, the cause is SwitchQuality,
         * and resumePaused comes from the outcome filled in on the first pass.
         */
        fun playingAfterAccessPending(
            outcome: PlaybackQualitySelectionOutcome,
            request: PlaybackQualitySelectionRequest,
            declaredResumeAt: Long,
            loginRetryRequest: PlaybackLoginRequest?,
            playing: PlaybackState.Playing,
        ): PlaybackState {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return PlaybackState.AccessPending(
                selection = playing.selection,
                quality = request.quality,
                resumeAt = declaredResumeAt,
                playbackSpeed = playing.playbackSpeed,
                aspectRatioMode = playing.aspectRatioMode,
                autoPlay = true,
                loginRetryRequest = loginRetryRequest,
                resolveCause = ResolveCause.SwitchQuality,
                resumePaused = (outcome as PlaybackQualitySelectionOutcome.AdRequired).resumePaused,
            )
        }

        /**
         * A queued request is kept only when it asks for a different quality code. For example, a
         * queued 1080 while 1080 is selected is dropped.
         */
        fun playingAfterCompleted(
            outcome: PlaybackQualitySelectionOutcome,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            val queued = playing.queuedQualityRequest
            return playing.copy(
                pendingMembershipQuality = null,
                queuedQualityRequest =
                    queued?.takeIf {
                        it.quality.code != playing.selectedQuality.quality.code
                    },
                qualitySelectionOutcome = null,
                qualitySwitchApplying = null,
            )
        }

        /**
         * Clears the pending membership, the outcome and the applying marker. Options, index and
         * playable stay unchanged.
         */
        fun playingAfterRelayFailed(
            outcome: PlaybackQualitySelectionOutcome,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                pendingMembershipQuality = null,
                qualitySelectionOutcome = null,
                qualitySwitchApplying = null,
            )
        }

        /**
         * Stores the success with its resolved resume position in both tracking fields, so the
         * next run takes the declared-resume path.
         */
        fun playingAfterResumeResolved(
            outcome: PlaybackQualitySelectionOutcome,
            resumedSuccess: PlaybackQualitySelectionOutcome.Success,
            playing: PlaybackState.Playing,
        ): PlaybackState.Playing {
            if (playing.qualitySelectionOutcome !== outcome) return playing
            return playing.copy(
                qualitySelectionOutcome = resumedSuccess,
                qualitySwitchApplying = resumedSuccess,
            )
        }
    }
}
