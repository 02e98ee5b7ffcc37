/*
 * Runs when the playback machine enters Preparing. It resolves the play source under a switch
 * watchdog; a failure goes to decidePlaybackRecovery, whose decision becomes a new state, no
 * change, or a line-switch request. On success it checks whether a preloaded player and a cached
 * resolved source can be reused, otherwise caches the fresh source and starts playback. It then
 * updates the quality downgrade tracking, shows quality toasts and overrides to Playing. The
 * private builders at the bottom take playback speed and aspect ratio from the state current at
 * override time, and every other field from the snapshot read on entry.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.stableKey
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toPlaybackDiagnosticFailureOrNull
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionBoundResult
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan
import com.yy.myuko.shared.presentation.screen.episode.carriedRetryContext
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.startupResumeHintPlan
import com.yy.myuko.core.ui.foundation.widgets.toast.show

/**
 * Entry action of the `Preparing` state: resolves the source, starts playback and moves on to the next state.
 */
internal class PreparingOnEnterAction(
    private val machine: PlaybackStateMachine,
) {
    /**
     * Reads the snapshot once, and every decision below uses it even though resolving and starting
     * playback suspend. Only the override lambdas see the state as it is when they run, passed in
     * as this. The result is Playing, AwaitingLogin, AdPending, AccessPending, an Error, the
     * unchanged current state, or noChange.
     */
    suspend operator fun invoke(state: ChangeableState<PlaybackState.Preparing>): ChangedState<PlaybackState> {
        val preparing = state.snapshot
        val selection = preparing.selection
        val savedQuality = preparing.currentQuality
        val videoId = selection.episodeName
        val episodeNum = selection.episodeNum
        // Read once, so the cache lookup, the reuse check and the resume decision all use the same
        // value even if the setting changes while resolve suspends.
        val preloadReuseEnabled = machine.isPreloadEnabled()
        // The diagnostic session is requested before resolving, so a resolve failure can later be
        // reported against preparedResult.sessionId.
        machine.onPlaybackDiagnosticSessionRequired(machine.toPlaybackDiagnosticContext(selection))

        PlaybackStateMachine.SwitchRaceLogger.d { "Preparing.onEnter ENTER name=$videoId num=$episodeNum" }
        PlaybackStateMachine.SwitchFixLogger.d {
            "Preparing.onEnter RE-ENTERED for $videoId (selection changed during Preparing, Bug1 fixed)"
        }

        // A first play that starts from a saved position never resumes the preloaded player.
        val firstPlayWithStartPosition = preparing.cause == ResolveCause.FirstPlay && preparing.startWith > 0L
        // A cached source is looked up only when reuse is on, resolve is not forced, the cause is
        // not a quality switch and the preparation is Remote. For example, cause SwitchQuality
        // gives null here, so reusedResolvedSource is null and the fresh source is cached below.
        val cachedResolvedSource = if (
            preloadReuseEnabled &&
            !preparing.forceResolve &&
            preparing.cause != ResolveCause.SwitchQuality &&
            preparing.preparation is PreparedPlaySource.Remote
        ) {
            machine.getCachedResolvedSource(videoId, episodeNum)
        } else {
            null
        }
        // True only for SwitchSource and SwitchEpisode. FirstPlay, Retry and SwitchQuality pass
        // false to the watchdog.
        val switchCause = preparing.cause == ResolveCause.SwitchSource ||
            preparing.cause == ResolveCause.SwitchEpisode
        val resolveResult = machine.withSwitchWatchdog(switchCause) {
            machine.preparedResolveResult(state)
        }
        // A null result is handled as the watchdog having fired before resolve finished.
        if (resolveResult == null) {
            PlaybackStateMachine.Logger.w {
                "Preparing: switch watchdog fired for $videoId cause=${preparing.cause}, " +
                    "override to Error.Source"
            }
            // The check runs against the current state, so if the selection changed meanwhile that
            // state is kept instead of being replaced by a source error.
            return state.override { timeoutIfSameSelection(selection, this) }
        }
        // The outcome holds the Either result and the exchangeTokenRefreshed flag. The Left branch
        // also passes the wrapping result so the failure path can reach its session id.
        val outcome = resolveResult.value
        // Left builds a RecoveryContext from the snapshot's ad-gate and checkpoint fields, the
        // outcome's token flag and the machine's remote-confirmed flag. Right continues into reuse
        // and startup.
        return when (val result = outcome.result) {
            is Either.Left -> resolveFailure(
                state = state,
                selection = selection,
                savedQuality = savedQuality,
                outcome = outcome,
                preparedResult = resolveResult,
                resolveError = result.value,
                failure = PlaybackFailure.Resolve(result.value),
                context = RecoveryContext(
                    adGateRetried = preparing.adGateRetried,
                    sourceRecoveryCheckpointMs = preparing.sourceRecoveryCheckpointMs,
                    exchangeTokenRefreshed = outcome.exchangeTokenRefreshed,
                    persistAllowed = machine.isDetailRemoteConfirmed(),
                ),
            )

            is Either.Right -> {
                val resolvedSource = result.value
                // The preloaded playable for this episode, or null when reuse is off or nothing is
                // loaded.
                val cachedPlayable = if (preloadReuseEnabled) {
                    machine.getLoadedPlayable(videoId, episodeNum)
                } else {
                    null
                }
                // A preloaded player that already errored must not be reused, even when the source matches.
                val preloadedPlayerReusable = if (preloadReuseEnabled && cachedPlayable != null) {
                    // The errored check runs only when a preloaded player exists. With no player,
                    // true means nothing blocks reuse, not that a player is there.
                    !machine.isPreloadedPlayerErrored(videoId, episodeNum)
                } else {
                    true
                }
                // An errored preloaded player is discarded before any reuse is chosen, so the
                // match below can only pick a healthy one.
                if (preloadReuseEnabled && !preloadedPlayerReusable) {
                    PlaybackStateMachine.Logger.w {
                        "Preparing: preloaded player errored for $videoId, " +
                            "discard stale source before selecting reuse"
                    }
                    machine.onDiscardStalePreloaded(videoId, episodeNum)
                }
                // Reuse needs a cached source, a healthy existing playable, and in-range selected
                // options on both sides; getOrNull gives null for a bad index. Both options must
                // also share the quality code and the trial flag. For example, fresh 1080
                // non-trial against cached 1080 trial gives null, and the fresh source is used.
                val reusedResolvedSource = cachedResolvedSource?.let { cached ->
                    val resolvedMatch = resolvedSource.qualityOptions
                        .getOrNull(resolvedSource.selectedQualityIndex)
                    val cachedMatch = cached.qualityOptions
                        .getOrNull(cached.selectedQualityIndex)
                    if (preloadedPlayerReusable &&
                        cachedPlayable != null &&
                        resolvedMatch != null &&
                        cachedMatch != null &&
                        resolvedMatch.quality.sameCodeAs(cachedMatch.quality) &&
                        resolvedMatch.isTrial == cachedMatch.isTrial
                    ) {
                        // The fresh resolve result stays the base, and the cached source and
                        // playable are handed to it.
                        resolvedSource.withReusablePlayableFrom(cached, cachedPlayable)
                    } else {
                        null
                    }
                }
                // A healthy preloaded entry whose cached source did not match the fresh resolve is
                // discarded, because it no longer fits the resolved selection.
                if (preloadReuseEnabled && preloadedPlayerReusable && cachedResolvedSource != null && reusedResolvedSource == null && cachedPlayable != null) {
                    machine.onDiscardStalePreloaded(videoId, episodeNum)
                }
                // Falls back to the freshly resolved source whenever reuse was rejected or never
                // considered.
                val finalSource = reusedResolvedSource ?: resolvedSource
                // A trial source while a login retry is pending goes back to awaiting login.
                val pendingLoginRequest = preparing.loginRetryRequest
                // A trial source while a login retry is pending discards the preload, asks for
                // login with the request's retry kind and returns AwaitingLogin. Nothing is cached
                // or played on this path.
                if (finalSource.isTrial && pendingLoginRequest != null) {
                    machine.onDiscardStalePreloaded(videoId, episodeNum)
                    machine.onLoginRequired(pendingLoginRequest.retry)
                    return state.override {
                        retryAwaitingLogin(selection, savedQuality, preparing, pendingLoginRequest, this)
                    }
                }

                // A quality switch on a Remote preparation invalidates the preload cache after
                // resolve succeeds, so stale preloads of the old quality are not reused.
                if (preparing.cause == ResolveCause.SwitchQuality &&
                    preparing.preparation is PreparedPlaySource.Remote
                ) {
                    machine.onInvalidatePreloadCache()
                }

                // Only a fresh source is cached. A reused source keeps the entry already cached
                // for this episode.
                if (reusedResolvedSource == null) {
                    machine.cacheResolvedSource(videoId, episodeNum, finalSource)
                } else {
                    PlaybackStateMachine.SwitchRaceLogger.d {
                        "Preparing.onEnter → reuse healthy preloaded player for $videoId " +
                            "(exchange validated, keep existing playable)"
                    }
                }
                // The playable that is either resumed or started below.
                val playable = finalSource.currentPlayable
                // Read again here rather than reusing cachedPlayable, because the discards above
                // may have changed what is loaded.
                val loadedPlayable = machine.getLoadedPlayable(videoId, episodeNum)
                // Resumes the preloaded player only when reuse is on, this is not a first play
                // with a saved start position, and the loaded playable's stable key matches the
                // final one. A FirstPlay with startWith 5000 always goes through onPlay.
                val shouldResumePreloaded = preloadReuseEnabled &&
                    !firstPlayWithStartPosition &&
                    loadedPlayable?.stableKey == playable.stableKey
                // Both branches return the start position used as resumePositionMs.
                val startupResult = if (shouldResumePreloaded) {
                    PlaybackStateMachine.SwitchRaceLogger.d {
                        "Preparing.onEnter → onResumePreloaded for $videoId (loadedPlayable stableKey matched)"
                    }
                    machine.onResumePreloaded(videoId, episodeNum)
                } else {
                    PlaybackStateMachine.SwitchRaceLogger.d {
                        "Preparing.onEnter → onPlay for $videoId (preloadReuseEnabled=$preloadReuseEnabled, loadedPlayable=$loadedPlayable)"
                    }
                    // The startup resume hint is set before onPlay so it is in place while
                    // playback starts.
                    machine.onStartupPlan(
                        selection,
                        startupResumeHintPlan(preparing),
                    )
                    // The startup hint is reset when onPlay does not complete.
                    var clearHint = false
                    // clearHint becomes true only after onPlay returns. If onPlay throws or the
                    // coroutine is cancelled, the finally block resets the hint to None and the
                    // exception still propagates.
                    try {
                        val playResult = machine.onPlay(videoId, episodeNum, playable)
                        clearHint = true
                        playResult
                    } finally {
                        if (!clearHint) {
                            machine.onStartupPlan(selection, StartupResumeHintPlan.None.INSTANCE)
                        }
                    }
                }
                val resumePositionMs = startupResult

                // A resume-paused request pauses the player right after it starts or resumes.
                if (preparing.resumePaused) {
                    machine.onPausePlayer(videoId, episodeNum)
                }

                // UI options keep the source's order, so selectedQualityIndex indexes both lists.
                // It must be within qualityOptions, otherwise the lookup below throws.
                val uiQualities = finalSource.qualityOptions.map { it.toUiModel() }
                val safeIndex = finalSource.selectedQualityIndex
                val selectedQuality = uiQualities[safeIndex].quality

                // ====== 清晰度自动降级监控：记录新清晰度、必要时向用户报知;======
                val restored = machine.qualityAutoDowngrade.isBackOnDowngraded(savedQuality, selectedQuality)
                machine.qualityAutoDowngrade.onPlaybackStarted(selectedQuality)
                // A pending decode-retry code that matches the started quality, ignoring case, is
                // cleared and the quality is saved as the preference. For example, pending "1080P"
                // and selected "1080p" match.
                val retryPendingCode = machine.decodeRetryPendingPreference.value
                if (retryPendingCode != null &&
                    selectedQuality.code.equals(retryPendingCode, ignoreCase = true)
                ) {
                    machine.decodeRetryPendingPreference.value = null
                    machine.switchQualityUseCase.restoreSavedQuality(machine.videoId, selectedQuality.toDomain())
                    PlaybackStateMachine.Logger.i {
                        "Preparing: decode retry quality ${selectedQuality.code} started, saved as preference"
                    }
                }

                // Read on every start, whether or not the quality differs from the saved one.
                val preserveDowngradeRecord = machine.qualityAutoDowngrade.takeEnteredByLineSwitch()
                // The saved quality differs from the one started. If restored, only a log is
                // written. Otherwise a toast is shown, and unless a line switch led here, the
                // fallback is recorded. For example, saved 1080 and selected 720 with both flags
                // false gives a toast and onEpisodeFallback(1080, 720).
                if (savedQuality != null && !selectedQuality.sameCodeAs(savedQuality)) {
                    if (restored) {
                        PlaybackStateMachine.Logger.i {
                            "Preparing: ${savedQuality.code} before auto downgrade is not offered by $videoId, " +
                                "stays on ${selectedQuality.code} without toast record=${machine.qualityAutoDowngrade.current}"
                        }
                    } else {
                        // The fixed message is followed by the new quality's label.
                        machine.toaster.show(
                            "\u8be5\u6e05\u6670\u5ea6\u672c\u96c6\u4e0d\u652f\u6301\uff0c\u5df2\u81ea\u52a8\u4e3a\u4f60\u5207\u6362\u5230" +
                                selectedQuality.label,
                        )
                        // A line switch does not record an episode fallback.
                        if (!preserveDowngradeRecord) {
                            machine.qualityAutoDowngrade.onEpisodeFallback(savedQuality, selectedQuality)
                            PlaybackStateMachine.Logger.i {
                                "Preparing: ${savedQuality.code} is not offered by $videoId, " +
                                    "remembers it for later episodes record=${machine.qualityAutoDowngrade.current}"
                            }
                        }
                    }
                } else if (preparing.cause == ResolveCause.SwitchQuality) {
                    // Same quality code on a quality switch. A saved VIP-only quality asks
                    // switchedAfterUnlockToasts to warn when the new quality is too heavy for the
                    // decode capability, and each returned message is shown.
                    val savedQualityWasVipOnly = savedQuality?.isVipOnly == true
                    switchedAfterUnlockToasts(
                        newQuality = selectedQuality,
                        warnIfTooHeavy = savedQualityWasVipOnly,
                        capability = decodeCapability(),
                    ).forEach { machine.toaster.show(it) }
                }

                // A skipped too-heavy preferred quality is announced only once.
                finalSource.skippedTooHeavyPreference?.let { skipped ->
                    if (machine.preferenceTooHeavyNotified.compareAndSet(false, true)) {
                        // Prefers the display name from the UI options, matched by code ignoring
                        // case, and falls back to the skipped quality's own label.
                        val skippedDisplay = uiQualities.firstOrNull {
                            it.quality.code.equals(skipped.code, ignoreCase = true)
                        }?.quality?.display ?: skipped.label
                        machine.toaster.show(
                            QualityFallbackText.preferenceTooHeavy(
                                from = skippedDisplay,
                                to = selectedQuality.display,
                            ),
                        )
                    }
                }

                // These snapshot fields are carried unchanged into Playing.
                val sourceRecoveryCheckpointMs = preparing.sourceRecoveryCheckpointMs
                val skipLocal = preparing.skipLocal
                val allowServerPlaylist = preparing.allowServerPlaylist
                val resumePaused = preparing.resumePaused
                // A resumed preloaded player counts as Completed. Otherwise the snapshot computes
                // the resolution for the playable being started.
                val continueWatchingResolution = if (shouldResumePreloaded) {
                    ContinueWatchingResolution.Completed
                } else {
                    preparing.continueWatchingResolutionForPlaying(
                        videoId = machine.videoId,
                        selection = selection,
                        playable = playable,
                    )
                }
                // Reaching Playing ends any pending login retry.
                preparing.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                // The Playing state takes speed and aspect ratio from the state at override time,
                // and everything else from values computed above.
                return state.override {
                    playingState(
                        selection,
                        uiQualities,
                        safeIndex,
                        playable,
                        resumePositionMs,
                        continueWatchingResolution,
                        this,
                        resumePaused,
                        sourceRecoveryCheckpointMs,
                        allowServerPlaylist,
                        skipLocal,
                    )
                }
            }
        }
    }

    /**
     * Resolves the line context for this selection and cause, decides recovery, logs it, and maps
     * the decision to a transition. Only RecoveryDecision.Fail reports a diagnostic failure, and
     * only when the error maps to one and the result carries a session id.
     */
    private suspend fun resolveFailure(
        state: ChangeableState<PlaybackState.Preparing>,
        selection: EpisodeSelection,
        savedQuality: VideoQualityUi?,
        outcome: PlaybackStateMachine.PreparedResolveOutcome,
        preparedResult: PlaybackDiagnosticSessionBoundResult<PlaybackStateMachine.PreparedResolveOutcome>,
        resolveError: PlaybackError,
        failure: PlaybackFailure,
        context: RecoveryContext,
    ): ChangedState<PlaybackState> {
        val preparing = state.snapshot
        val lineContext = machine.resolveLineContext(selection, preparing.cause)
        // The line context is merged into the recovery context before deciding, so line-related
        // decisions such as SwitchLine can be chosen.
        val recoveryDecision = decidePlaybackRecovery(failure, context.withResolveLineContext(lineContext))
        machine.logResolveLineRecovery(recoveryDecision, selection, resolveError)
        if (recoveryDecision is RecoveryDecision.Fail) {
            resolveError.toPlaybackDiagnosticFailureOrNull()?.let { diagnosticFailure ->
                preparedResult.sessionId?.let { sessionId ->
                    machine.onPlaybackDiagnosticFailure(sessionId, diagnosticFailure)
                }
            }
        }
        when (recoveryDecision) {
            RecoveryDecision.AdGateRetry -> {
                // Prefers the outcome's Remote preparation and falls back to the snapshot's. This
                // path needs a Remote in one of them, otherwise the cast throws.
                val preparedRemote = outcome.preparation as? PreparedPlaySource.Remote
                    ?: preparing.preparation as PreparedPlaySource.Remote
                // Copied from the snapshot before override, because the override lambda's receiver
                // is the current state, not this snapshot.
                val startWith = preparing.startWith
                val forceResolve = preparing.forceResolve
                val skipLocal = preparing.skipLocal
                val allowServerPlaylist = preparing.allowServerPlaylist
                val sourceRecoveryCheckpointMs = preparing.sourceRecoveryCheckpointMs
                val loginRetryRequest = preparing.loginRetryRequest
                val exchangeTokenRefreshed = outcome.exchangeTokenRefreshed
                val cause = preparing.cause
                val resumePaused = preparing.resumePaused
                // Resolve failure should not re-arm an explicitly dismissed gate.
                val adGateSkipped = preparing.adGateSkipped
                // Goes to AdPending with executeRefresh set and the outcome's token flag, keeping
                // any login retry request.
                return state.override {
                    adPendingState(
                        selection,
                        preparedRemote,
                        savedQuality,
                        startWith,
                        forceResolve,
                        skipLocal,
                        allowServerPlaylist,
                        exchangeTokenRefreshed,
                        sourceRecoveryCheckpointMs,
                        loginRetryRequest,
                        cause,
                        resumePaused,
                        adGateSkipped,
                        this,
                    )
                }
            }

            RecoveryDecision.LoginRequired -> {
                // Without a pending request the retry kind defaults to StartPlayback, the same
                // default AwaitingLogin uses.
                val retry = preparing.loginRetryRequest?.retry ?: PlaybackLoginRetry.StartPlayback
                machine.onLoginRequired(retry)
                return state.override {
                    // Passes both the snapshot and the current state: the snapshot supplies the
                    // retry fields, the current state supplies speed and aspect ratio.
                    awaitingLoginState(selection, savedQuality, preparing, this)
                }
            }

            is RecoveryDecision.Fail -> {
                // A final failure ends any pending login retry before the error state is built.
                preparing.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                return state.override { fallbackErrorState(recoveryDecision, this) }
            }

            is RecoveryDecision.SwitchLine -> {
                preparing.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                // The rejection failure is stored before the switch is requested, so it is already
                // set when onRequestResolveLineSwitch runs. The state stays Preparing.
                machine.pendingResolveLineSwitchFailure.value = machine.resolveLineSwitchRejectedFailure(resolveError)
                machine.onRequestResolveLineSwitch(recoveryDecision.playerCode)
                return state.noChange()
            }

            // These decisions end the pending login retry and leave the state unchanged here.
            RecoveryDecision.RefreshExchangeToken,
            RecoveryDecision.ReResolve,
            is RecoveryDecision.DowngradeQuality,
            is RecoveryDecision.RetryOtherQuality,
            is RecoveryDecision.SlowStartDowngrade,
            RecoveryDecision.SlowStartReResolve,
            is RecoveryDecision.ReclaimDecoderRetry,
            is RecoveryDecision.HoldForNetwork,
            -> {
                preparing.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                return state.noChange()
            }

            is RecoveryDecision.ResolveRetry -> {
                // Records this resolve visit for the selection and asks whether the retry may skip
                // the ad gate before building the next state.
                machine.resolveRetriedVisit.value = machine.noteResolveVisit(selection)
                val retrySkipAdGate = machine.canRecoverySkipAdGate(selection)
                return state.override {
                    // Goes to AccessPending with the decision's delay, forced resolve and attempt
                    // counter 1.
                    accessPendingAfterResolveRetry(selection, savedQuality, preparing, recoveryDecision, retrySkipAdGate, this)
                }
            }
        }
    }
}

/**
 * Maps a failed recovery decision to the matching error state.
 */
private fun fallbackErrorState(fail: RecoveryDecision.Fail, preparing: PlaybackState.Preparing): PlaybackState.Error =
    fail.toErrorState(preparing)

/**
 * Used when the switch watchdog fires: fails with a source error unless the selection has changed meanwhile.
 */
private fun timeoutIfSameSelection(
    selection: EpisodeSelection,
    preparing: PlaybackState.Preparing,
): PlaybackState {
    // Compares against the current state's selection. The error carries the current retry context
    // with allowServerPlaylist taken from that state.
    return if (preparing.selection == selection) {
        PlaybackState.Error.Source(
            selection = selection,
            message = "\u5207\u6362\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5\u6216\u6362\u6e90",
            retryContext = preparing.carriedRetryContext().copy(
                allowServerPlaylist = preparing.allowServerPlaylist,
            ),
        )
    } else {
        // The selection moved on during the switch, so the newer Preparing state is returned
        // unchanged.
        preparing
    }
}

/**
 * Ad gate retry after a failed resolve; speed and aspect ratio come from the state at override time.
 */
private fun adPendingState(
    selection: EpisodeSelection,
    preparedRemote: PreparedPlaySource.Remote,
    savedQuality: VideoQualityUi?,
    startWith: Long,
    forceResolve: Boolean,
    skipLocal: Boolean,
    allowServerPlaylist: Boolean,
    exchangeTokenRefreshed: Boolean,
    sourceRecoveryCheckpointMs: Long?,
    loginRetryRequest: PlaybackLoginRequest?,
    cause: ResolveCause,
    resumePaused: Boolean,
    adGateSkipped: Boolean,
    preparing: PlaybackState.Preparing,
) = PlaybackState.AdPending(
    selection = selection,
    preparedRemote = preparedRemote,
    currentQuality = savedQuality,
    startWith = startWith,
    playbackSpeed = preparing.playbackSpeed,
    aspectRatioMode = preparing.aspectRatioMode,
    forceResolve = forceResolve,
    skipLocal = skipLocal,
    allowServerPlaylist = allowServerPlaylist,
    executeRefresh = true,
    exchangeTokenRefreshed = exchangeTokenRefreshed,
    sourceRecoveryCheckpointMs = sourceRecoveryCheckpointMs,
    loginRetryRequest = loginRetryRequest,
    cause = cause,
    resumePaused = resumePaused,
    adGateSkipped = adGateSkipped,
)

/**
 * Builds AwaitingLogin from the snapshot's retry fields. The retry kind defaults to StartPlayback
 * when no login request is pending, and speed and aspect ratio come from the current state.
 */
private fun awaitingLoginState(
    selection: EpisodeSelection,
    savedQuality: VideoQualityUi?,
    preparing: PlaybackState.Preparing,
    currentPreparing: PlaybackState.Preparing,
) = PlaybackState.AwaitingLogin(
    selection = selection,
    currentQuality = savedQuality,
    startWith = preparing.startWith,
    playbackSpeed = currentPreparing.playbackSpeed,
    aspectRatioMode = currentPreparing.aspectRatioMode,
    forceResolve = preparing.forceResolve,
    skipLocal = preparing.skipLocal,
    allowServerPlaylist = preparing.allowServerPlaylist,
    sourceRecoveryCheckpointMs = preparing.sourceRecoveryCheckpointMs,
    loginRetryRequest = preparing.loginRetryRequest,
    retryKind = preparing.loginRetryRequest?.retry ?: PlaybackLoginRetry.StartPlayback,
    sourceCause = preparing.cause,
)

/**
 * Forces a resolve and starts the retry counter at 1. The delay comes from the decision passed as
 * switchLine, and the ad-gate flag comes from whether the snapshot already retried it.
 */
private fun accessPendingAfterResolveRetry(
    selection: EpisodeSelection,
    savedQuality: VideoQualityUi?,
    preparing: PlaybackState.Preparing,
    switchLine: RecoveryDecision.ResolveRetry,
    retrySkipAdGate: Boolean,
    currentPreparing: PlaybackState.Preparing,
) = PlaybackState.AccessPending(
    selection = selection,
    currentQuality = savedQuality,
    startWith = preparing.startWith,
    playbackSpeed = currentPreparing.playbackSpeed,
    aspectRatioMode = currentPreparing.aspectRatioMode,
    forceResolve = true,
    skipLocal = preparing.skipLocal,
    allowServerPlaylist = preparing.allowServerPlaylist,
    adGateResolveAlreadyAttempted = preparing.adGateRetried,
    sourceRecoveryCheckpointMs = preparing.sourceRecoveryCheckpointMs,
    cause = preparing.cause,
    historyLookupSelection = preparing.historyLookupSelection,
    resumePaused = preparing.resumePaused,
    resolveRetryDelayMs = switchLine.delayMs,
    skipAdGate = retrySkipAdGate,
    resolveRetryAttempt = 1,
)

/**
 * Unlike awaitingLoginState, this forces a resolve, skips local sources, allows the server
 * playlist and marks the source cause Retry. The request passed in supplies the retry kind.
 */
private fun retryAwaitingLogin(
    selection: EpisodeSelection,
    savedQuality: VideoQualityUi?,
    preparing: PlaybackState.Preparing,
    loginRetryRequest: PlaybackLoginRequest,
    currentPreparing: PlaybackState.Preparing,
) = PlaybackState.AwaitingLogin(
    selection = selection,
    currentQuality = savedQuality,
    startWith = preparing.startWith,
    playbackSpeed = currentPreparing.playbackSpeed,
    aspectRatioMode = currentPreparing.aspectRatioMode,
    forceResolve = true,
    skipLocal = true,
    allowServerPlaylist = true,
    sourceRecoveryCheckpointMs = preparing.sourceRecoveryCheckpointMs,
    loginRetryRequest = loginRetryRequest,
    retryKind = loginRetryRequest.retry,
    sourceCause = ResolveCause.Retry,
)

/**
 * Maps resumePaused to keepPausedOnEnter. Speed and aspect ratio come from the state passed as
 * preparing, which is the current state at override time.
 */
private fun playingState(
    selection: EpisodeSelection,
    qualityOptions: List<QualityOptionUiModel>,
    selectedQualityIndex: Int,
    currentPlayable: Playable,
    resumePosition: Long,
    continueWatchingResolution: ContinueWatchingResolution,
    preparing: PlaybackState.Preparing,
    resumePaused: Boolean,
    sourceRecoveryCheckpointMs: Long?,
    allowServerPlaylist: Boolean,
    skipLocal: Boolean,
) = PlaybackState.Playing(
    selection = selection,
    qualityOptions = qualityOptions,
    selectedQualityIndex = selectedQualityIndex,
    currentPlayable = currentPlayable,
    continueWatchingResolution = continueWatchingResolution,
    playbackSpeed = preparing.playbackSpeed,
    aspectRatioMode = preparing.aspectRatioMode,
    keepPausedOnEnter = resumePaused,
    sourceRecoveryCheckpointMs = sourceRecoveryCheckpointMs,
    allowServerPlaylist = allowServerPlaylist,
    skipLocal = skipLocal,
)
