/*
 * Turns a playback error reported in the Playing state into the next playback state. An error
 * tagged with a failed quality label is settled first and never reaches recovery. Other errors
 * record decode-capability failures, work out whether the source was rejected, and ask
 * decidePlaybackRecovery for a RecoveryDecision. The when over that decision either keeps the
 * state, rebuilds an AccessPending retry, requests a line switch, or overrides into an error
 * state. Ledgers on PlaybackStateMachine, keyed by decodeRetryKey, outlive a single error, so what
 * one report records is seen by later reports.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain

import kotlinx.atomicfu.update
import com.yy.myuko.core.ui.foundation.widgets.toast.show

internal suspend fun PlaybackStateMachine.onReportPlaybackError(
    state: ChangeableState<PlaybackState.Playing>,
    action: PlaybackAction.ReportPlaybackError,
): ChangedState<PlaybackState> {
    // The snapshot is read once here, and the pre-override steps use this value. The override
    // blocks further down read `this` instead.
    val playing = state.snapshot
    // Every error carrying a failedQualityLabel ends with noChange, whether or not
    // staleErrorOwnerOrNull finds an owner. Only the found case is passed to
    // recordStaleOwnerError; otherwise it is just logged.
    if (action.failedQualityLabel != null) {
        val staleOwner = staleErrorOwnerOrNull(playing, action.failedQualityLabel)
        if (staleOwner != null) {
            recordStaleOwnerError(playing, staleOwner, action)
        } else {
            PlaybackStateMachine.Logger.i {
                "event=stale_request_error_ignored label=${action.failedQualityLabel} loaded=${playing.loadedQuality.code}"
            }
        }
        return state.noChange()
    }
    // This value is derived from the reported position and the startup-timeout flag rather than
    // used raw. It is computed once, and every branch that restarts, switches line or fails
    // resumes from it.
    val interruptedResumePositionMs = interruptedResumePositionMs(
        playing = playing,
        reportedResumeMs = action.resumePositionMs,
        startupTimeoutBeforeFirstFrame = action.startupTimeoutBeforeFirstFrame,
    )
    val currentPlayable = playing.currentPlayable
    val failure = if (currentPlayable is Playable.Remote) {
        // Bookkeeping runs only when both conditions hold. Other remote errors skip it but still
        // become a RemotePlayer failure below.
        if (action.kind == PlayerErrorKind.Decode && action.decodeCapabilityExceeded) {
            // 解码能力不足：把失败档位记入单集账本，并累加系列级解码失败计数
            val v03Key = decodeRetryKey(playing.selection)
            val failedPlayerCode = playing.loadedQuality.code
            // An atomic update: the currently loaded player code is added as failed to this
            // episode's entry in the shared ledger.
            decodeRetryLedger.update { it.forEpisode(v03Key).withFailed(failedPlayerCode) }
            recordSeriesDecodeFailure(playing, failedPlayerCode)
            // This pairs with applyRetryOtherQuality, which stores the retried target code here.
            // If that same quality then fails on capability, the pending preference is dropped.
            // The comparison ignores case, so a pending "1080P" is cleared by a failed "1080p".
            if (decodeRetryPendingPreference.value.equals(failedPlayerCode, ignoreCase = true)) {
                decodeRetryPendingPreference.value = null
            }
            PlaybackStateMachine.Logger.w {
                "event=decode_capability_failed quality=$failedPlayerCode from=${playing.selectedQuality.quality.code} ledger=${decodeRetryLedger.value} seriesFailed=$decodeCapabilityFailures"
            }
        }
        PlaybackFailure.RemotePlayer(
            kind = action.kind,
            message = action.message,
            decoderReclaimDelayMs = action.decoderReclaimDelayMs,
            decodeCapabilityExceeded = action.decodeCapabilityExceeded,
            startupTimeoutBeforeFirstFrame = action.startupTimeoutBeforeFirstFrame,
        )
    } else {
        // Local playables carry only the message. The decode ledger above is skipped for them, and
        // so is the HTTP-status part of the source-rejection check below, which needs a Remote
        // playable.
        PlaybackFailure.LocalPlayer(
            message = action.message,
        )
    }
    // 源被拒：续期后仍被拒，或远程源返回拒绝状态码且不应再续期
    val sourceRejectedLine = liveSourceRejectedAfterRenew(playing) ||
        (
            currentPlayable is Playable.Remote &&
                action.httpStatusCode in SOURCE_REJECTED_HTTP_STATUSES &&
                !shouldRenewRejectedSource(
                    rejectionCheckpointPositionMs = liveRecoveryCheckpoint(playing.sourceRecoveryCheckpointMs),
                    currentPositionMs = action.resumePositionMs.coerceAtLeast(0L),
                )
            )
    // 首帧前启动超时时，把当前网络状态带入决策
    val recoveryContext = recoveryContextOf(
        playing = playing,
        positionMs = action.resumePositionMs.coerceAtLeast(0L),
        sourceRejected = sourceRejectedLine,
    ).let { context ->
        if (action.startupTimeoutBeforeFirstFrame) {
            // Outside a startup timeout, the networkOnline value from recoveryContextOf is kept as
            // is.
            context.copy(
                networkOnline = isNetworkOnline(),
            )
        } else {
            context
        }
    }
    // The context carries sourceRejectedLine. Example: a Remote source with an httpStatusCode in
    // SOURCE_REJECTED_HTTP_STATUSES, where shouldRenewRejectedSource returns false, yields true. A
    // live rejection after renewal yields true on its own.
    val decision = decidePlaybackRecovery(
        failure = failure,
        context = recoveryContext,
    )
    PlaybackStateMachine.Logger.i {
        "Playing.ReportPlaybackError kind=${action.kind} decision=${decision::class.simpleName}"
    }
    // Logging only. getOrNull means an out-of-range selectedQualityIndex logs a null label instead
    // of throwing.
    playing.qualityBeforeSwitch?.let { previousAttempt ->
        logPreloadCacheKept(
            reason = "full_restart_failed",
            fromQuality = playing.selectedQuality.quality.label,
            toQuality = previousAttempt.qualityOptions
                .getOrNull(previousAttempt.selectedQualityIndex)
                ?.quality
                ?.label,
        )
    }
    // This is an exact string match on the decision message, so rewording that message where it is
    // produced silently stops this warning.
    if (
        decision is RecoveryDecision.Fail.Playback &&
        decision.message == "加载超时，点击重试"
    ) {
        PlaybackStateMachine.Logger.w {
            val selectedQuality = playing.selectedQuality.quality
            val v03Key = decodeRetryKey(playing.selection)
            val lineKey = playing.selection.playerCode
            val qualityCode = selectedQuality.code
            // A missing step is logged as "none".
            val slowStartStep = slowStartStepLedger.stepOf(decodeRetryKey(playing.selection))?.wire ?: "none"
            "event=uhd_slow_start_fail episode=$v03Key line=$lineKey quality=$qualityCode step=$slowStartStep code=ZQ_1001"
        }
    }
    // A source rejection is settled once per sourceRejectedKey. A second report with the same key
    // returns noChange here, before the saved quality is restored or the player is stopped.
    if (sourceRejectedLine && decision.settlesSourceRejection()) {
        if (!claimSourceRejectedDecision(sourceRejectedKey(playing))) {
            PlaybackStateMachine.Logger.i { "Playing.ReportPlaybackError: source-rejected already decided for this playback, ignored" }
            return state.noChange()
        }
    }
    // 仍有未完成的画质切换时，恢复已保存的画质
    if (playing.qualitySwitchApplying != null) {
        // This runs for every decision that gets this far, including those that return noChange
        // below.
        switchQualityUseCase.restoreSavedQuality(
            videoId = videoId,
            quality = playing.selectedQuality.quality.toDomain(),
        )
    }
    // The result of this when is the handler's return value. Each branch must produce a
    // ChangedState.
    return when (decision) {
        RecoveryDecision.ReResolve, RecoveryDecision.SlowStartReResolve -> {
            // 记下本集已重解析过
            reResolvedEpisodes.update { it.plus(decodeRetryKey(playing.selection)) }
            // Only the slow-start variant records the step, arms an attempt and shows a toast.
            // Both variants mark the episode as re-resolved.
            if (decision == RecoveryDecision.SlowStartReResolve) {
                slowStartStepLedger.record(decodeRetryKey(playing.selection), SlowStartStep.ReResolveNewHost)
                slowStartStepLedger.armAttempt(decodeRetryKey(playing.selection))
                PlaybackStateMachine.Logger.w {
                    val v03Key = decodeRetryKey(playing.selection)
                    val lineKey = playing.selection.playerCode
                    val qualityCode = playing.selectedQuality.quality.code
                    "event=uhd_slow_start_reresolve episode=$v03Key line=$lineKey quality=$qualityCode code=ZQ_1001"
                }
                toaster.show("当前线路较慢，正在为你重试")
            }
            // The player is stopped before the state is overridden, so the old instance is
            // released before the new request starts.
            onStopPlayer(playing.selection.episodeName, playing.selection.episodeNum)
            val selection = playing.selection
            val quality = playing.selectedQuality.quality
            val baseSpeed = playing.playbackSpeed
            val baseAspect = playing.aspectRatioMode
            // The server playlist stays allowed only if it was allowed before and the parse mode
            // is not ServerSide. Every rebuilt request below applies the same rule.
            val baseEpisodeChainPrefetch = playing.allowServerPlaylist && playing.parseMode != ResolvedParseMode.ServerSide
            val baseSkipLocal = playing.skipLocal
            // Computed and captured outside the override block, like the other base values.
            val skipRecoveryAdGate = canRecoverySkipAdGate(selection)
            // 网络等待只对远程源保留，截止时间从现在起重新计算
            val networkHold = action.networkHold
                ?.takeIf { playing.currentPlayable is Playable.Remote }
                ?.let { it.copy(deadlineEpochMs = wallClockMs() + 25000L) }
            // The checkpoint is restamped from the interrupted position. A network hold is kept
            // only for Remote playables, and its deadline is reset to 25000 ms past the current
            // wall clock: a clock of 1,000,000 gives 1,025,000.
            state.override {
                PlaybackState.AccessPending(
                    selection = selection,
                    quality = quality,
                    resumePositionMs = interruptedResumePositionMs,
                    playbackSpeed = baseSpeed,
                    aspectRatioMode = baseAspect,
                    autoPlay = true,
                    skipLocal = baseSkipLocal,
                    allowServerPlaylist = baseEpisodeChainPrefetch,
                    sourceRecoveryCheckpointMs = stampRecoveryCheckpoint(interruptedResumePositionMs),
                    resolveCause = ResolveCause.Retry,
                    skipRecoveryAdGate = skipRecoveryAdGate,
                    networkHold = networkHold,
                )
            }
        }

        is RecoveryDecision.ResolveRetry -> {
            // The state stays Playing. Apart from the steps above, nothing is done here for this
            // decision, and the same holds for HoldForNetwork.
            state.noChange()
        }

        is RecoveryDecision.HoldForNetwork -> {
            state.noChange()
        }

        is RecoveryDecision.ReclaimDecoderRetry -> {
            // 同线路解码器回收后延迟重开
            val skipRecoveryAdGate = canRecoverySkipAdGate(playing.selection)
            // Unlike ReResolve, this branch does not call onStopPlayer, keeps the existing
            // sourceRecoveryCheckpointMs instead of stamping a new one, passes no networkHold, and
            // delays the reopen by decision.delayMs.
            state.override {
                PlaybackState.AccessPending(
                    selection = this.selection,
                    quality = this.selectedQuality.quality,
                    resumePositionMs = interruptedResumePositionMs,
                    playbackSpeed = this.playbackSpeed,
                    aspectRatioMode = this.aspectRatioMode,
                    autoPlay = true,
                    skipLocal = this.skipLocal,
                    allowServerPlaylist = this.allowServerPlaylist && this.parseMode != ResolvedParseMode.ServerSide,
                    sourceRecoveryCheckpointMs = this.sourceRecoveryCheckpointMs,
                    resolveCause = ResolveCause.Retry,
                    retryDelayMs = decision.delayMs,
                    skipRecoveryAdGate = skipRecoveryAdGate,
                )
            }
        }

        is RecoveryDecision.DowngradeQuality -> {
            // The player is stopped first. The helper then overrides the state with a request at
            // the downgraded quality.
            onStopPlayer(playing.selection.episodeName, playing.selection.episodeNum)
            applyDowngradeQuality(state, playing, decision, interruptedResumePositionMs)
        }

        is RecoveryDecision.RetryOtherQuality -> {
            // The player is stopped first. The helper then records the auto retry and switches to
            // the decision's quality.
            onStopPlayer(playing.selection.episodeName, playing.selection.episodeNum)
            applyRetryOtherQuality(state, playing, decision, interruptedResumePositionMs)
        }

        is RecoveryDecision.SlowStartDowngrade -> {
            // The player is stopped first. The helper marks the episode as slow-start downgraded
            // before re-requesting.
            onStopPlayer(playing.selection.episodeName, playing.selection.episodeNum)
            applySlowStartDowngrade(
                state = state,
                playing = playing,
                decision = decision,
                interruptedResumePositionMs = interruptedResumePositionMs,
            )
        }

        is RecoveryDecision.SwitchLine -> {
            // This is a diagnostic log only. Decode errors are excluded even when the source was
            // also flagged as rejected.
            if (action.kind != PlayerErrorKind.Decode && sourceRejectedLine) {
                PlaybackStateMachine.Logger.w {
                    "event=source_rejected_line_switch episode=${playing.selection.episodeName} from=${playing.selection.playerCode} to=${decision.playerCode} position=$interruptedResumePositionMs"
                }
            }
            // A slow-start switch records the SwitchLine step and arms an attempt, mirroring
            // SlowStartReResolve.
            if (decision.slowStart) {
                slowStartStepLedger.record(decodeRetryKey(playing.selection), SlowStartStep.SwitchLine)
                slowStartStepLedger.armAttempt(decodeRetryKey(playing.selection))
                PlaybackStateMachine.Logger.w {
                    val v03Key = decodeRetryKey(playing.selection)
                    val fromLine = playing.selection.playerCode
                    val toLine = decision.playerCode
                    "event=uhd_slow_start_line_switch episode=$v03Key from=$fromLine to=$toLine code=ZQ_1001"
                }
            }
            // Positions of zero or below are passed as null. Example: 0 becomes null, while 42000
            // is passed through unchanged.
            onRequestLineSwitchAt(
                decision.playerCode,
                interruptedResumePositionMs.takeIf { it > 0L },
            )
            // The line switch itself is requested through onRequestLineSwitchAt, so the state
            // stays Playing. Only a pending qualityBeforeSwitch is cleared.
            if (playing.qualityBeforeSwitch != null) {
                state.mutate { copy(qualityBeforeSwitch = null) }
            } else {
                state.noChange()
            }
        }

        is RecoveryDecision.Fail -> {
            // Any failure clears the pending revert-restart mark for this episode.
            slowStartStepLedger.clearRevertRestart(decodeRetryKey(playing.selection))
            // Connectivity is queried only for Unknown errors. For other kinds it stays null,
            // which reaches isAutoReopenFailure as false.
            val networkOnline = if (action.kind == PlayerErrorKind.Unknown) isNetworkOnline() else null
            val autoReopenFailure = isAutoReopenFailure(
                action.kind,
                action.httpStatusCode,
                action.decodeCapabilityExceeded,
                sourceRejectedLine,
                decision,
                networkOnline == true,
                action.decoderSideFailure,
            )
            // The debug TTL wins when it is set. Otherwise the reopen window is 60000 ms.
            val reopenTtlMs = AutoReopenDebug.current.ttlMs ?: 60000L
            val reopen = if (autoReopenFailure) {
                autoReopenOrNull(playing, wallClockMs(), reopenTtlMs)
            } else {
                null
            }
            // "expired" is chosen when arming failed at the current time but succeeds when the
            // call is repeated with time 0. In that case only the clock prevented the reopen.
            // "no_reopen" covers an eligible failure that cannot be reopened at all.
            val reason = when {
                reopen != null -> "-"
                !autoReopenFailure -> "not_network"
                autoReopenOrNull(playing, 0L, reopenTtlMs) != null -> "expired"
                else -> "no_reopen"
            }
            PlaybackStateMachine.Logger.i {
                // The time left until the reopen deadline, or -1 when nothing was armed.
                val leftMs = if (reopen != null) reopen.deadlineEpochMs - wallClockMs() else -1L
                "event=auto_reopen_arm armed=${reopen != null} reason=$reason kind=${action.kind} http=${action.httpStatusCode} net=${networkOnline ?: "-"} decoderSide=${action.decoderSideFailure} autoReopened=${playing.autoReopened} beforeSwitch=${playing.qualityBeforeSwitch != null} leftMs=$leftMs"
            }
            onStopPlayer(playing.selection.episodeName, playing.selection.episodeNum)
            state.override {
                // The retry context arguments are positional, in the order quality, resume
                // position, speed, aspect ratio, the true flag, skipLocal, then the
                // server-playlist flag. Reordering them changes their meaning without a compile
                // error.
                val errorState = toErrorState(
                    decision,
                    this.selection,
                    PlaybackRetryContext(
                        this.selectedQuality.quality,
                        interruptedResumePositionMs,
                        this.playbackSpeed,
                        this.aspectRatioMode,
                        true,
                        this.skipLocal,
                        this.allowServerPlaylist && this.parseMode != ResolvedParseMode.ServerSide,
                    ),
                )
                // 解码不支持时保留当前画质选项，便于用户在错误页换档
                withAutoReopen(
                    if (decision is RecoveryDecision.Fail.DecodeUnsupported && errorState is PlaybackState.Error.Source) {
                        // Only a DecodeUnsupported decision that produced an Error.Source gets the
                        // quality list and index. Any other error state passes through unchanged.
                        errorState.copy(
                            qualityOptions = this.qualityOptions,
                            selectedQualityIndex = this.selectedQualityIndex,
                        )
                    } else {
                        errorState
                    },
                    reopen,
                )
            }
        }

        // Like the two decisions after it, this leaves the state unchanged. Only the steps before
        // the when have run for it.
        RecoveryDecision.RefreshExchangeToken -> {
            state.noChange()
        }

        RecoveryDecision.AdGateRetry -> {
            state.noChange()
        }

        RecoveryDecision.LoginRequired -> {
            state.noChange()
        }
    }
}

/**
 * Shows a downgrade toast and records the automatic downgrade. It then replaces Playing with an
 * AccessPending retry at the decision's quality, resuming at the interrupted position with a
 * freshly stamped checkpoint.
 */
private suspend fun PlaybackStateMachine.applyDowngradeQuality(
    state: ChangeableState<PlaybackState.Playing>,
    playing: PlaybackState.Playing,
    decision: RecoveryDecision.DowngradeQuality,
    interruptedResumePositionMs: Long,
): ChangedState<PlaybackState> {
    val selection = playing.selection
    val from = playing.selectedQuality.quality
    val target = decision.quality
    val baseSpeed = playing.playbackSpeed
    val baseAspect = playing.aspectRatioMode
    val baseEpisodeChainPrefetch = playing.allowServerPlaylist && playing.parseMode != ResolvedParseMode.ServerSide
    val baseSkipLocal = playing.skipLocal
    // The hint from uhdUnsupportedKeptHint wins when it is non-null. pendingFrom is the current
    // selected quality only while a quality switch is still applying, and null otherwise.
    val label = uhdUnsupportedKeptHint(
        previousLoaded = playing.loadedQuality,
        targetQuality = target,
        pendingFrom = playing.qualitySwitchApplying?.let { from },
    ) ?: QualityFallbackText.autoDowngraded(target.display)
    // The downgrade is recorded before the toast and the override, and its current record is
    // included in the log line.
    qualityAutoDowngrade.onAutoDowngrade(
        from = playing.selectedQuality.quality,
        to = target,
    )
    PlaybackStateMachine.Logger.i { "Playing.DowngradeQuality ${playing.selectedQuality.quality.code} -> ${target.code} toast=$label record=${qualityAutoDowngrade.current}" }
    toaster.show(label)
    val skipRecoveryAdGate = canRecoverySkipAdGate(selection)
    return state.override {
        PlaybackState.AccessPending(
            selection = selection,
            quality = target,
            resumePositionMs = interruptedResumePositionMs,
            playbackSpeed = baseSpeed,
            aspectRatioMode = baseAspect,
            autoPlay = true,
            skipLocal = baseSkipLocal,
            allowServerPlaylist = baseEpisodeChainPrefetch,
            sourceRecoveryCheckpointMs = stampRecoveryCheckpoint(interruptedResumePositionMs),
            resolveCause = ResolveCause.Retry,
            skipRecoveryAdGate = skipRecoveryAdGate,
        )
    }
}

/**
 * Handles a downgrade caused by a slow start. It marks the episode, arms a new attempt and clears
 * any revert restart. It then retries at the lower quality, like applyDowngradeQuality but with
 * the slow-start toast text.
 */
private suspend fun PlaybackStateMachine.applySlowStartDowngrade(
    state: ChangeableState<PlaybackState.Playing>,
    playing: PlaybackState.Playing,
    decision: RecoveryDecision.SlowStartDowngrade,
    interruptedResumePositionMs: Long,
): ChangedState<PlaybackState> {
    val selection = playing.selection
    val from = playing.selectedQuality.quality
    val target = decision.quality
    val baseSpeed = playing.playbackSpeed
    val baseAspect = playing.aspectRatioMode
    val baseEpisodeChainPrefetch = playing.allowServerPlaylist && playing.parseMode != ResolvedParseMode.ServerSide
    val baseSkipLocal = playing.skipLocal
    val label = QualityFallbackText.uhdSlowStart(target.display)
    // Both the downgraded-episodes set and the step ledger are keyed by decodeRetryKey of the same
    // selection.
    slowStartDowngradedEpisodes.update { it.plus(decodeRetryKey(selection)) }
    slowStartStepLedger.armAttempt(decodeRetryKey(selection))
    slowStartStepLedger.clearRevertRestart(decodeRetryKey(selection))
    // 记下降档前后的画质，供之后回升使用
    slowStartReturnQuality.value = from to target
    // Logged at warn level with the from and to codes; from is also stored in
    // slowStartReturnQuality just above.
    PlaybackStateMachine.Logger.w {
        val v03Key = decodeRetryKey(selection)
        "event=uhd_slow_start_downgrade from=${from.code} to=${target.code} code=ZQ_1001 episode=$v03Key toast=$label"
    }
    toaster.show(label)
    val skipRecoveryAdGate = canRecoverySkipAdGate(selection)
    return state.override {
        PlaybackState.AccessPending(
            selection = selection,
            quality = target,
            resumePositionMs = interruptedResumePositionMs,
            playbackSpeed = baseSpeed,
            aspectRatioMode = baseAspect,
            autoPlay = true,
            skipLocal = baseSkipLocal,
            allowServerPlaylist = baseEpisodeChainPrefetch,
            sourceRecoveryCheckpointMs = stampRecoveryCheckpoint(interruptedResumePositionMs),
            resolveCause = ResolveCause.Retry,
            skipRecoveryAdGate = skipRecoveryAdGate,
        )
    }
}

/**
 * Retries the episode at another quality after a decode failure. It stores the target as the
 * pending preference, counts an automatic retry in the decode ledger and arms a slow-start
 * attempt, then overrides to AccessPending.
 */
private suspend fun PlaybackStateMachine.applyRetryOtherQuality(
    state: ChangeableState<PlaybackState.Playing>,
    playing: PlaybackState.Playing,
    decision: RecoveryDecision.RetryOtherQuality,
    interruptedResumePositionMs: Long,
): ChangedState<PlaybackState> {
    val selection = playing.selection
    val from = playing.selectedQuality.quality
    val target = decision.quality
    val baseSpeed = playing.playbackSpeed
    val baseAspect = playing.aspectRatioMode
    val baseEpisodeChainPrefetch = playing.allowServerPlaylist && playing.parseMode != ResolvedParseMode.ServerSide
    val baseSkipLocal = playing.skipLocal
    val label = uhdUnsupportedKeptHint(
        previousLoaded = playing.loadedQuality,
        targetQuality = target,
        pendingFrom = playing.qualitySwitchApplying?.let { from },
    ) ?: QualityFallbackText.decodeRetried(target.display)
    // If this target later fails with decodeCapabilityExceeded, onReportPlaybackError clears this
    // preference again.
    decodeRetryPendingPreference.value = target.code
    // This is an atomic update of the shared ledger. Only this episode's entry is marked as
    // auto-retried.
    decodeRetryLedger.update { it.forEpisode(decodeRetryKey(selection)).withAutoRetry() }
    slowStartStepLedger.armAttempt(decodeRetryKey(selection))
    PlaybackStateMachine.Logger.i { "Playing.RetryOtherQuality ${playing.selectedQuality.quality.code} -> ${target.code} toast=$label ledger=${decodeRetryLedger.value}" }
    toaster.show(label)
    val skipRecoveryAdGate = canRecoverySkipAdGate(selection)
    return state.override {
        PlaybackState.AccessPending(
            selection = selection,
            quality = target,
            resumePositionMs = interruptedResumePositionMs,
            playbackSpeed = baseSpeed,
            aspectRatioMode = baseAspect,
            autoPlay = true,
            skipLocal = baseSkipLocal,
            allowServerPlaylist = baseEpisodeChainPrefetch,
            sourceRecoveryCheckpointMs = stampRecoveryCheckpoint(interruptedResumePositionMs),
            resolveCause = ResolveCause.Retry,
            skipRecoveryAdGate = skipRecoveryAdGate,
        )
    }
}
