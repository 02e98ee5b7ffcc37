package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toPlaybackDiagnosticFailureOrNull
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.PreGrantedAdGate
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.coroutines.delay

/**
 * Entry action of the `AccessPending` state: resolves access to the selected episode's play source
 * and moves on. A local source goes straight to Preparing; a remote one goes to AdPending, whose
 * entry asks the ad gate, unless the gate is skipped for this attempt. A failed resolve goes
 * through the recovery rules to AwaitingLogin, an error state, a line switch or another attempt.
 */
internal class AccessPendingOnEnterAction(
    private val machine: PlaybackStateMachine,
) {
    suspend operator fun invoke(state: ChangeableState<PlaybackState.AccessPending>): ChangedState<PlaybackState> {
        val pending = state.snapshot
        val selection = pending.selection
        // As in Preparing, the diagnostic session is requested first, so a failed resolve can
        // carry its sessionId.
        machine.onPlaybackDiagnosticSessionRequired(machine.toPlaybackDiagnosticContext(selection))
        // A retry or a network hold re-enters with the delay to wait before resolving again.
        if (pending.retryDelayMs > 0L) {
            delay(pending.retryDelayMs)
        }
        // Without a quality of its own, the attempt asks for the page's target quality, as the
        // prefetch made at selection time does.
        val quality = machine.resolveTargetQuality(pending) ?: machine.targetQuality
        PlaybackStateMachine.SwitchRaceLogger.d {
            "AccessPending.onEnter name=${selection.episodeName} num=${selection.episodeNum} " +
                "cause=${pending.cause} attempt=${pending.resolveAttempt} quality=${quality?.code}"
        }

        // An episode switch may take over the source prefetched for the next episode. The switch
        // gate is asked on the way; a miss carries that gate's grant to the full resolve.
        var preGranted = pending.preGrantedAdGate
        if (pending.prefetchReuseGate && pending.cause == ResolveCause.SwitchEpisode && preGranted == null) {
            when (val gate = machine.resolvePrefetchedGate(pending)) {
                is PlaybackStateMachine.PrefetchGate.Reuse -> {
                    val reused = PreparedPlaySource.Ready(gate.source)
                    return state.override {
                        preparingState(pending, reused, gate.requestedQuality, pending.adGateRetried, this)
                    }
                }
                is PlaybackStateMachine.PrefetchGate.Refetch -> preGranted = gate.preGranted
            }
        }

        // A forced resolve never takes the qualities prefetched at selection time.
        val prefetched = if (pending.forceResolve) {
            null
        } else {
            machine.qualitiesPrefetch?.take(machine.videoId, selection)
        }
        if (prefetched != null) {
            return state.override { afterPrepared(pending, prefetched, quality, preGranted, this) }
        }

        val prepared = PlaybackPrepareResultBinding(machine, selection, quality, pending)()
        return when (val result = prepared.value) {
            is Either.Right -> state.override {
                afterPrepared(pending, result.value, quality, preGranted, this)
            }
            is Either.Left -> resolveFailure(state, quality, prepared.sessionId, result.value)
        }
    }

    private suspend fun resolveFailure(
        state: ChangeableState<PlaybackState.AccessPending>,
        quality: VideoQualityUi?,
        sessionId: String?,
        resolveError: PlaybackError,
    ): ChangedState<PlaybackState> {
        val pending = state.snapshot
        val selection = pending.selection
        val lineContext = machine.resolveLineContext(selection, pending.cause)
        // A silent re-check counts as an ad gate already retried: an ad demand then ends in
        // AdRequired instead of showing an ad.
        val context = RecoveryContext(
            adGateRetried = pending.adGateRetried || pending.silentAdCheck,
            sourceRecoveryCheckpointMs = pending.sourceRecoveryCheckpointMs,
            detailRemoteConfirmed = machine.isDetailRemoteConfirmed(),
            networkHold = pending.networkHold,
            nowMs = machine.wallClockMs(),
        ).withResolveLineContext(lineContext)
        val decision = decidePlaybackRecovery(PlaybackFailure.Resolve(resolveError), context)
        machine.logResolveLineRecovery(decision, selection, resolveError)
        if (decision is RecoveryDecision.Fail && sessionId != null) {
            resolveError.toPlaybackDiagnosticFailureOrNull()?.let { diagnosticFailure ->
                machine.onPlaybackDiagnosticFailure(sessionId, diagnosticFailure)
            }
        }
        return when (decision) {
            RecoveryDecision.LoginRequired -> {
                // Without a pending request the retry defaults to StartPlayback.
                val retry = pending.loginRetryRequest?.retry ?: PlaybackLoginRetry.StartPlayback
                machine.onLoginRequired(retry)
                state.override { awaitingLoginState(pending, quality, retry, this) }
            }

            // Nothing is prepared yet, so there is no source to gate: the ad demand is shown as
            // AdRequired, from where watching the ad resolves again with the gate.
            RecoveryDecision.AdGateRetry -> {
                pending.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                val adRequired = RecoveryDecision.Fail.AdRequired(resolveError.message)
                state.override { adRequired.toErrorState(this) }
            }

            is RecoveryDecision.Fail -> {
                pending.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                state.override { decision.toErrorState(this) }
            }

            is RecoveryDecision.SwitchLine -> {
                pending.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                // Stored before the switch is requested, so a rejected switch finds it.
                machine.pendingResolveLineSwitchFailure.value = machine.resolveLineSwitchRejectedFailure(resolveError)
                machine.onRequestResolveLineSwitch(decision.playerCode)
                state.noChange()
            }

            // The next attempt re-enters: resolveAttempt is part of the state's identity.
            is RecoveryDecision.ResolveRetry -> {
                machine.resolveRetriedVisit.value = machine.noteResolveVisit(selection)
                state.override {
                    copy(forceResolve = true, retryDelayMs = decision.delayMs, resolveAttempt = resolveAttempt + 1)
                }
            }

            is RecoveryDecision.HoldForNetwork -> state.override {
                copy(retryDelayMs = decision.delayMs, resolveAttempt = resolveAttempt + 1)
            }

            // The player-side decisions do not come out of a resolve failure; as in Preparing,
            // they leave the state as it is.
            RecoveryDecision.RefreshExchangeToken,
            RecoveryDecision.ReResolve,
            is RecoveryDecision.DowngradeQuality,
            is RecoveryDecision.RetryOtherQuality,
            is RecoveryDecision.SlowStartDowngrade,
            RecoveryDecision.SlowStartReResolve,
            is RecoveryDecision.ReclaimDecoderRetry,
            -> {
                pending.loginRetryRequest?.let { machine.onLoginRetryFinished(it) }
                state.noChange()
            }
        }
    }
}

/**
 * A local (Ready) source needs no ad gate. A remote one waits in AdPending for its gate, unless the
 * episode already passed the gate (recovery) or this is a silent re-check; the re-check counts as
 * an ad gate already retried, so an ad demand at exchange ends in AdRequired.
 * Speed and aspect ratio come from the state at override time.
 */
private fun afterPrepared(
    pending: PlaybackState.AccessPending,
    preparation: PreparedPlaySource,
    quality: VideoQualityUi?,
    preGranted: PreGrantedAdGate?,
    current: PlaybackState.AccessPending,
): PlaybackState = when {
    preparation is PreparedPlaySource.Ready -> preparingState(pending, preparation, quality, pending.adGateRetried, current)
    preGranted == null && (pending.recoverySkipAdGate || pending.silentAdCheck) ->
        preparingState(pending, preparation, quality, pending.adGateRetried || pending.silentAdCheck, current)
    else -> PlaybackState.AdPending(
        selection = pending.selection,
        preparation = preparation as PreparedPlaySource.Remote,
        targetQuality = quality,
        startWith = pending.startWith,
        playbackSpeed = current.playbackSpeed,
        aspectRatioMode = current.aspectRatioMode,
        forceResolve = pending.forceResolve,
        skipLocal = pending.skipLocal,
        allowServerPlaylist = pending.allowServerPlaylist,
        adGateRetried = pending.adGateRetried,
        sourceRecoveryCheckpointMs = pending.sourceRecoveryCheckpointMs,
        loginRetryRequest = pending.loginRetryRequest,
        cause = pending.cause,
        historyLookupSelection = pending.historyLookupSelection,
        resumePaused = pending.resumePaused,
        preGrantedAdGate = preGranted,
    )
}

private fun preparingState(
    pending: PlaybackState.AccessPending,
    preparation: PreparedPlaySource,
    quality: VideoQualityUi?,
    adGateRetried: Boolean,
    current: PlaybackState.AccessPending,
) = PlaybackState.Preparing(
    selection = pending.selection,
    preparation = preparation,
    startWith = pending.startWith,
    currentQuality = quality,
    playbackSpeed = current.playbackSpeed,
    aspectRatioMode = current.aspectRatioMode,
    forceResolve = pending.forceResolve,
    skipLocal = pending.skipLocal,
    allowServerPlaylist = pending.allowServerPlaylist,
    adGateRetried = adGateRetried,
    sourceRecoveryCheckpointMs = pending.sourceRecoveryCheckpointMs,
    loginRetryRequest = pending.loginRetryRequest,
    cause = pending.cause,
    historyLookupSelection = pending.historyLookupSelection,
    resumePaused = pending.resumePaused,
)

private fun awaitingLoginState(
    pending: PlaybackState.AccessPending,
    quality: VideoQualityUi?,
    retry: PlaybackLoginRetry,
    current: PlaybackState.AccessPending,
) = PlaybackState.AwaitingLogin(
    selection = pending.selection,
    targetQuality = quality,
    startWith = pending.startWith,
    playbackSpeed = current.playbackSpeed,
    aspectRatioMode = current.aspectRatioMode,
    forceResolve = pending.forceResolve,
    skipLocal = pending.skipLocal,
    allowServerPlaylist = pending.allowServerPlaylist,
    sourceRecoveryCheckpointMs = pending.sourceRecoveryCheckpointMs,
    loginRetryRequest = pending.loginRetryRequest,
    retry = retry,
    cause = pending.cause,
)
