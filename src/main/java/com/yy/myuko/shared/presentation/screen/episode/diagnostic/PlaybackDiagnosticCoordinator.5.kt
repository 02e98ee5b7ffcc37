package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import co.touchlab.kermit.Logger
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 采集播放态信号（播放状态 / 缓冲 / 错误 / 下载网速 / 前后台 / 广告门事件），汇到本协调器处理，
 * 组装成首播诊断报告上报（领域 [ReportPlaybackDiagnosticUseCase]）。
 */
class PlaybackDiagnosticCoordinator private constructor(
    private val scope: CoroutineScope,
    private val reportUseCase: ReportPlaybackDiagnosticUseCase,
    private val sessionStore: PlaybackDiagnosticSessionStore,
    private val nowMs: () -> Long,
    private val newSessionId: () -> String,
    private val coordinatorLogger: Logger,
) {

    /**
     * Commands tagged with the playback key they were issued for, so signals from an older
     * playback can be told apart.
     */
    interface PlaybackBoundCommand : PlaybackAttemptBoundCommand {
        val expectedPlaybackKey: String
    }

    /**
     * Commands tagged with the session id they target.
     */
    interface PlaybackSessionBoundCommand {
        val expectedSessionId: String
    }

    // 活动首播采样由领域 tracker 持有；本协调器补展示层独有侧信号（广告门明细、网络变化、定时器）。
    private val tracker = PlaybackDiagnosticSessionTracker()
    private var latestSnapshot: PlaybackDiagnosticSnapshot? = null
    private var qualitySwitchTimeout: PlaybackDiagnosticPlayExtra.QualitySwitchTimeout? = null
    // 超时信号按身份登记：只有登记时的身份仍是当前活动身份，才在其上累加次数。
    private var qualitySwitchTimeoutIdentity: String? = null
    // 当前切档超时是否已结算：还原完成，或有界重启后首帧到达。
    private var qualitySwitchTimeoutSettled: Boolean = false
    private var pageAdGateResult: PlaybackDiagnosticPlayExtra.PageAdGate? = null
    private var qualityRelay: PlaybackDiagnosticPlayExtra.QualityRelay? = null
    private var qualityRelayIdentity: String? = null
    private var pageAdGateStartedAtMs: Long? = null
    private var pageAdGateIdentity: Any? = null
    // 最近几次网络类型切换（from → to 及发生时刻）。
    private val networkChanges = ArrayDeque<PlaybackDiagnosticPlayExtra.NetworkChange>()
    private var lastForegroundAtMs: Long? = null
    private var lastLineSwitchAtMs: Long? = null
    private var lastPlayerError: Pair<String, Long>? = null
    private var heldAbandonmentSessionId: String? = null
    private var latestNetworkType: String? = null
    private var latestAdOnScreen: Boolean = false
    private var latestUserPrompting: Boolean = false
    // 首帧早于最新播放绑定到达时暂存：(attemptId, playbackKey, inferredFromState)。
    private var earlyFirstFrame: Triple<Long, String, Boolean>? = null
    // 出错后待结算的 engine 切记录及其报告，按记录 id 索引。
    private val erroredEngineFallbacks = linkedMapOf<Long, Pair<EngineFallbackRecord, PlaybackDiagnosticReport>>()
    private var slowStartJob: Job? = null

    /**
     * Single dispatch point for every command; each branch updates this coordinator's side state
     * and the tracker, and submits any report the tracker returns.
     */
    private fun process(command: Command) {
        when (command) {
            is Command.UpdateSnapshot -> updateTrackerSnapshot(command.snapshot, command.session)
            is Command.StartRequested -> handleStartRequested(command.snapshot, command.session)
            is Command.EnsureRequestSession -> handleEnsureRequestSession(command.context, command.session)
            is Command.FirstFrameRendered -> {
                if (!matchesLatestPlayback(command)) {
                    // A first frame can arrive before the latest playback binding does. Keep only
                    // the newest such frame here instead of dropping it; a later early frame
                    // overwrites it.
                    earlyFirstFrame = Triple(command.expectedAttemptId, command.expectedPlaybackKey, command.inferredFromState)
                    return
                }
                // A "restarted" timeout is settled only by the first frame after the restart,
                // while "reverted" is settled as soon as it is registered.
                if (qualitySwitchTimeout?.result == "restarted") {
                    qualitySwitchTimeoutSettled = true
                }
                earlyFirstFrame = null
                // The first frame ends the wait for a slow start, so the pending slow-start check
                // is no longer needed.
                slowStartJob?.cancel()
                val report = tracker.markFirstFrame(nowMs(), elapsedRealtimeMs(), sessionPositionMs(), command.inferredFromState)
                if (report != null) {
                    submit(report)
                }
            }
            is Command.BufferingChanged -> {
                if (matchesLatestPlayback(command)) {
                    val elapsedRealtimeMs = elapsedRealtimeMs()
                    val networkSnapshot = command.networkSnapshot
                    if (networkSnapshot != null) {
                        tracker.updateNetworkSample(networkSnapshot.toDiagnosticNetworkSample(), elapsedRealtimeMs, command.expectedPlaybackKey)
                    }
                    val report = tracker.updateBuffering(command.buffering, nowMs(), elapsedRealtimeMs, sessionPositionMs())
                    if (report != null) {
                        submit(report)
                    }
                    // Every buffering change restarts the long-stall timer, so a stall is measured
                    // from its latest change.
                    rescheduleLongStall()
                }
            }
            is Command.DownloadSpeedChanged -> {
                if (matchesLatestPlayback(command)) {
                    tracker.updateDownloadSpeed(command.speedBps, elapsedRealtimeMs())
                }
            }
            is Command.NetworkSnapshotChanged -> {
                if (matchesLatestPlayback(command)) {
                    tracker.updateNetworkSample(command.snapshot.toDiagnosticNetworkSample(), elapsedRealtimeMs(), command.expectedPlaybackKey)
                }
            }
            is Command.RefreshAbandonmentHold -> {
                if (heldAbandonmentSessionId == command.sessionId) {
                    holdAbandonment(command.sessionId)
                }
            }
            is Command.PageAdGateFinished -> {
                val startedAtMs = pageAdGateStartedAtMs
                if (startedAtMs != null) {
                    pageAdGateResult = PlaybackDiagnosticPlayExtra.PageAdGate(
                        (elapsedRealtimeMs() - startedAtMs).coerceAtLeast(0L),
                        command.outcome,
                        command.waitMs,
                    )
                }
                // Mark the gate inactive even when no start was recorded; in that case no
                // PageAdGate result is written.
                tracker.updatePageAdGateActive(false, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.NetworkTypeChanged -> {
                // A null type also counts as offline, so the first known network type triggers a
                // flush.
                val wasOffline = latestNetworkType == null || latestNetworkType == "none"
                val previousType = latestNetworkType
                val newType = command.networkType
                // Record a change only between two known, different types. The first type learned
                // from null is not recorded. After the changes wifi→cellular, cellular→none,
                // none→wifi, wifi→cellular and cellular→wifi, only the last four remain.
                if (previousType != null && newType != null && newType != previousType) {
                    networkChanges.addLast(PlaybackDiagnosticPlayExtra.NetworkChange(previousType, newType, elapsedRealtimeMs()))
                    // 只保留最近 4 次切换
                    while (networkChanges.size > 4) {
                        networkChanges.removeFirst()
                    }
                }
                latestNetworkType = newType
                // 从离线恢复联网时补发积压的报告
                if (wasOffline && newType != null && newType != "none") {
                    scope.launch { reportUseCase.flushPending() }
                }
            }
            is Command.AdOnScreenChanged -> {
                latestAdOnScreen = command.onScreen
                tracker.updateAdOnScreen(command.onScreen, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.UserPromptChanged -> {
                latestUserPrompting = command.prompting
                tracker.updateUserPrompting(command.prompting, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.PreRollGateFinished -> tracker.recordPreRollOutcome(command.sessionId, command.outcome)
            is Command.QualitySwitchTimeout -> {
                val activeIdentity = tracker.activeIdentity
                // Carry the count forward only while the active identity is still the one it was
                // registered under. Otherwise counting starts again from zero.
                val previous = qualitySwitchTimeout?.takeIf { qualitySwitchTimeoutIdentity == activeIdentity }
                val result = when (command.stage) {
                    PlaybackQualitySwitchTimeoutStage.Reverting -> "pending"
                    PlaybackQualitySwitchTimeoutStage.Reverted -> "reverted"
                    PlaybackQualitySwitchTimeoutStage.Restarted -> "restarted"
                }
                // 新一轮超时（进入还原或首次登记）才计一次
                val increment = if (command.stage == PlaybackQualitySwitchTimeoutStage.Reverting || previous == null) 1 else 0
                // Example: Reverting gives count 1 and Reverted adds 0, so the count stays 1. A
                // later Reverting makes it 2. A Reverted with no earlier entry still counts 1.
                qualitySwitchTimeout = PlaybackDiagnosticPlayExtra.QualitySwitchTimeout(
                    command.from,
                    command.to,
                    command.waitMs,
                    result,
                    (previous?.count ?: 0) + increment,
                )
                qualitySwitchTimeoutIdentity = activeIdentity
                // Reverting and Restarted reset this to false, so a stale settled flag never
                // covers a new round.
                qualitySwitchTimeoutSettled = command.stage == PlaybackQualitySwitchTimeoutStage.Reverted
            }
            is Command.QualityRelayFinished -> {
                val activeIdentity = tracker.activeIdentity
                // Each finished relay adds one, and the count restarts when the active identity
                // changes.
                val previous = qualityRelay?.takeIf { qualityRelayIdentity == activeIdentity }
                qualityRelay = PlaybackDiagnosticPlayExtra.QualityRelay(
                    command.outcome,
                    command.reason,
                    command.waitMs,
                    (previous?.count ?: 0) + 1,
                    command.thenSoft,
                )
                qualityRelayIdentity = activeIdentity
            }
            Command.PageAdGateStarted -> {
                pageAdGateStartedAtMs = elapsedRealtimeMs()
                pageAdGateResult = null
                // A new gate clears the previous result and identity, so details from an earlier
                // gate are not mixed in.
                pageAdGateIdentity = null
                tracker.updatePageAdGateActive(true, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.PlaybackError -> {
                if (matchesLatestPlayback(command)) {
                    // Stores the active session id with the error time. This is null when no
                    // session is active.
                    lastPlayerError = tracker.activeSessionId?.let { it to elapsedRealtimeMs() }
                    recordPlaybackError(
                        command.errorCode,
                        command.errorMessage,
                        command.httpStatusCode,
                        errorCauseClass = command.errorCauseClass,
                        failedResourceKind = refinedFailedResourceKind(command.failedResourceKind, command.failedResourceUrl),
                        failedResourceUrl = command.failedResourceUrl,
                        requestAttempt = command.requestAttempt,
                        requestDurationMs = command.requestDurationMs,
                        requestTtfbMs = command.requestTtfbMs,
                        requestBytesLoaded = command.requestBytesLoaded,
                        mediaStartTimeMs = command.mediaStartTimeMs,
                        mediaEndTimeMs = command.mediaEndTimeMs,
                        trackBitrateBps = command.trackBitrateBps,
                        trackWidth = command.trackWidth,
                        trackHeight = command.trackHeight,
                        cdnRequestId = command.cdnRequestId,
                    )
                }
            }
            is Command.PlaybackAttemptError -> {
                if (matchesLatestAttempt(command)) {
                    // Attempt failures that follow a player error are only logged, so one fault is
                    // not recorded twice.
                    if (isFollowUpOfPlayerError(command)) {
                        coordinatorLogger.i {
                            "播放诊断跳过播放器报错后的连带失败: errorCode=${command.errorCode} session=${command.expectedSessionId}"
                        }
                    } else {
                        val failedHost = command.failedHost
                        recordPlaybackError(
                            command.errorCode,
                            command.errorMessage,
                            command.httpStatusCode,
                            true,
                            command.errorCauseClass,
                            if (command.failedHost != null) PlaybackDiagnosticFailedResourceKind.Other else null,
                            if (failedHost != null) "https://$failedHost" else null,
                            requestDurationMs = command.requestDurationMs,
                        )
                    }
                }
            }
            is Command.EngineFallback -> handleEngineFallback(command.record)
            Command.LineSwitched -> {
                lastLineSwitchAtMs = elapsedRealtimeMs()
                // 先拷贝一份：发送时会改动待结算表
                for ((record, report) in erroredEngineFallbacks.values.toList()) {
                    // Every pending errored fallback is sent, marked as having switched line.
                    sendEngineFallback(record.withLineSwitched(), report)
                }
            }
            is Command.SettleEngineFallback -> {
                val pending = erroredEngineFallbacks[command.id]
                if (pending != null) {
                    sendEngineFallback(pending.first, pending.second)
                }
            }
            is Command.CheckSlowStart -> {
                // When no report is produced yet, the check is rescheduled rather than dropped.
                val report = tracker.checkSlowStart(command.sessionId, nowMs(), elapsedRealtimeMs(), sessionPositionMs())
                if (report != null) {
                    submit(report)
                } else {
                    rescheduleSlowStart()
                }
            }
            is Command.CheckLongStall -> {
                // Same pattern as the slow-start check: a null report means the check is scheduled
                // again.
                val report = tracker.checkLongStall(command.sessionId, nowMs(), elapsedRealtimeMs(), sessionPositionMs())
                if (report != null) {
                    submit(report)
                } else {
                    rescheduleLongStall()
                }
            }
            is Command.FinishSession -> {
                if (matchesLatestPlaybackOrUnbound(command)) {
                    // 未绑定到具体播放的结束视为离开页面
                    val leaving = command.expectedAttemptId == null && command.expectedPlaybackKey == null
                    // The reason is "leave" for an unbound finish and "stop" for a finish bound to
                    // a playback.
                    finishCurrentSession(leaving, if (leaving) "leave" else "stop")
                }
            }
            Command.AppForegrounded -> lastForegroundAtMs = elapsedRealtimeMs()
            Command.ResumeSessionIfNeeded -> {
                val snapshot = latestSnapshot
                // The foreground time is refreshed even when no session is resumed.
                lastForegroundAtMs = elapsedRealtimeMs()
                // Resume only for an active attempt with no running session, so a second session
                // is never opened on top of one.
                if (snapshot != null && snapshot.isPlaybackAttemptActive && tracker.activeSessionId == null) {
                    beginSession(snapshot, sessionStore.ensureEpisode(snapshot.context.identity, newSessionId))
                }
            }
        }
    }
}
