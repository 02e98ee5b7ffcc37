package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import co.touchlab.kermit.Logger
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticEventType
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSession
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import java.util.LinkedHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlaybackDiagnosticCoordinator(
    private val scope: CoroutineScope,
    private val reportUseCase: ReportPlaybackDiagnosticUseCase,
    private val sessionStore: PlaybackDiagnosticSessionStore,
    private val currentPositionMs: () -> Long,
    private val activePlayerEpisodeId: () -> Long?,
    private val coordinatorLogger: Logger,
    private val nowMs: () -> Long,
    private val newSessionId: () -> String,
    longStallThresholdMs: Long,
    slowStartThresholdMs: Long,
) {
    private var abandonmentJob: Job? = null
    private var activeAttemptId: Long? = null
    private var heldAbandonmentSessionId: String? = null
    private var latestSnapshot: PlaybackDiagnosticSnapshot? = null
    private var longStallJob: Job? = null
    private var provisionalAttemptId = false
    private var qualitySwitchTimeout: PlaybackDiagnosticPlayExtra.QualitySwitchTimeout? = null
    private var qualitySwitchTimeoutSettled = false
    private var slowStartJob: Job? = null
    private val tracker = PlaybackDiagnosticSessionTracker(
        longStallThresholdMs = longStallThresholdMs,
        slowStartThresholdMs = slowStartThresholdMs,
    )
    /**
     * Both queues are unlimited, so trySend never drops an item for lack of capacity.
     */
    private val commands = Channel<Command>(Channel.UNLIMITED)
    private val abandonmentOps = Channel<suspend () -> Unit>(Channel.UNLIMITED)
    private val erroredEngineFallbacks =
        LinkedHashMap<Long, Pair<EngineFallbackRecord, PlaybackDiagnosticReport>>()

    private fun recordPlaybackError(
        errorCode: String,
        errorDetail: String,
        errorStatus: Int? = null,
        forced: Boolean = false,
        source: String? = null,
        resourceKind: PlaybackDiagnosticFailedResourceKind? = null,
        resourceUrl: String? = null,
        resourceStatus: Int? = null,
        primaryAssetFailed: Long? = null,
        primaryPlaylistFailed: Long? = null,
        backupAssetFailed: Long? = null,
        backupPlaylistFailed: Long? = null,
        switchRequestId: Long? = null,
        targetBandwidth: Long? = null,
        targetHeight: Int? = null,
        audioLevel: Int? = null,
        reason: String? = null,
    ) {
        // A pending quality switch is marked as ended in error only by the first error after it;
        // later errors leave its recorded result unchanged.
        val pendingQualitySwitch = qualitySwitchTimeout
        if (pendingQualitySwitch != null) {
            val diagnosticOutcome =
                if (qualitySwitchTimeoutSettled) {
                    null
                } else {
                    pendingQualitySwitch
                }
            if (diagnosticOutcome != null) {
                qualitySwitchTimeout = diagnosticOutcome.copy(result = "error")
                qualitySwitchTimeoutSettled = true
            }
        }
        // The tracker may return null, in which case nothing is submitted for this error.
        val report = tracker.recordError(
            nowMs(),
            elapsedRealtimeMs(),
            sessionPositionMs(),
            errorCode,
            errorDetail,
            errorStatus,
            source,
            resourceKind,
            resourceUrl,
            resourceStatus,
            primaryAssetFailed,
            primaryPlaylistFailed,
            backupAssetFailed,
            backupPlaylistFailed,
            switchRequestId,
            targetBandwidth,
            targetHeight,
            audioLevel,
            reason,
            forced,
        )
        if (report != null) submit(report)
    }

    private fun rescheduleLongStall() {
        longStallJob?.cancel()
        longStallJob = null
        // The session id is captured when the timer is scheduled, so the elapsed command names the
        // session it was meant for.
        val sid = tracker.activeSessionId ?: return
        tracker.longStallRemainingMs(elapsedRealtimeMs())?.let { remainingMs ->
            longStallJob = scope.launch {
                delay(remainingMs)
                commands.trySend(Command.LongStallElapsed(sid))
            }
        }
    }

    private fun rescheduleSlowStart() {
        slowStartJob?.cancel()
        slowStartJob = null
        val sid = tracker.activeSessionId ?: return
        tracker.slowStartRemainingMs(elapsedRealtimeMs())?.let { remainingMs ->
            slowStartJob = scope.launch {
                delay(remainingMs)
                commands.trySend(Command.SlowStartElapsed(sid))
            }
        }
    }

    private fun sendEngineFallback(
        record: EngineFallbackRecord,
        report: PlaybackDiagnosticReport,
    ) {
        erroredEngineFallbacks.remove(record.id)
        // The release goes through the abandonment queue so it runs in order with the other hold
        // and release operations.
        abandonmentOps.trySend { reportUseCase.releaseUnfinished(engineFallbackHoldKey(record.id)) }
        dispatch(
            report.copy(
                timestampMs = nowMs(),
                extra = engineFallbackExtra(record, report.extra),
            ),
        )
    }

    private fun sessionPositionMs(): Long {
        val active = tracker.activeEpisodeId
        val current = activePlayerEpisodeId()
        // If the tracked session's episode differs from the player's current episode, the player
        // position belongs to another episode, so 0 is reported. If either id is null, the live
        // position is used.
        return if (active != null && current != null && active != current) 0L else currentPositionMs()
    }

    private fun submit(report: PlaybackDiagnosticReport) {
        val currentSession = sessionStore.session(report.sessionId)
        if (isRedundantFrequentBufferingSnapshot(report, currentSession)) return
        // Errors and forced samples always count as significant, and so do session ends and stalls
        // with a perceived stall count above zero. Anything else is sent only when the stored
        // session is marked sampled.
        val isForced = report.sampleForced || report.eventType == PlaybackDiagnosticEventType.Error
        val isSignificant = isForced ||
            report.sessionEnd ||
            (report.eventType == PlaybackDiagnosticEventType.Stall && (report.perceivedStallCount ?: 0) > 0)
        if (!isSignificant && currentSession?.sampled != true) {
            return
        }
        // A significant report is still enriched and dispatched when its stored session is
        // missing; the gap is only logged.
        if (currentSession == null) {
            coordinatorLogger.w {
                "播放诊断会话快照缺失: event=${report.eventType.wireValue}, session=${report.sessionId}"
            }
        }
        val enriched = enrich(
            report,
            currentSession,
            isSignificant,
            isForced,
        )
        dispatch(enriched)
    }

    private fun syncAbandonmentHold() {
        // An abandonment hold exists only while the active session is still awaiting its
        // first-frame result.
        val heldSessionId = tracker.activeSessionId.takeIf {
            tracker.awaitingFirstFrameResult
        }
        // When the held session changes, the old hold is released before a new one is taken, so at
        // most one session is held at a time.
        if (heldSessionId != heldAbandonmentSessionId) {
            abandonmentJob?.cancel()
            abandonmentJob = null
            heldAbandonmentSessionId?.let { old ->
                abandonmentOps.trySend { reportUseCase.releaseUnfinished(old) }
            }
            heldAbandonmentSessionId = null
            if (heldSessionId != null) {
                // If taking the hold fails, the held id stays null, so the next sync with the same
                // session tries again.
                if (holdAbandonment(heldSessionId)) {
                    heldAbandonmentSessionId = heldSessionId
                    abandonmentJob = scope.launch {
                        // The hold is refreshed every 5 s, 24 times, which covers 120 s. After
                        // that no further refresh is sent.
                        repeat(24) {
                            delay(5_000.milliseconds)
                            commands.trySend(
                                Command.RefreshAbandonmentHold(
                                    heldSessionId
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun updateTrackerSnapshot(
        snapshot: PlaybackDiagnosticSnapshot,
        previousSession: PlaybackDiagnosticSession?,
    ) {
        val previousAttemptId = activeAttemptId
        adoptResolvedEpisode(snapshot)

        val sameIdentity = tracker.activeIdentity == snapshot.context.identity
        // Ignore stale snapshots from an older attempt of the same identity
        if (previousAttemptId != null &&
            sameIdentity &&
            snapshot.attemptId < previousAttemptId &&
            !provisionalAttemptId
        ) {
            return
        }
        if (sameIdentity) provisionalAttemptId = false

        latestSnapshot = snapshot
        val activeIdentity = tracker.activeIdentity
        // An identity change closes the old session with reason "next" before the new snapshot is
        // handled.
        if (activeIdentity != null && activeIdentity != snapshot.context.identity) {
            val activeSessionId = tracker.activeSessionId
            coordinatorLogger.i {
                "播放诊断会话因身份变化结束 old=$activeIdentity new=${snapshot.context.identity} sessionId=$activeSessionId"
            }
            finishCurrentSession(
                reason = "next",
            )
        }

        if (!snapshot.isPlaybackAttemptActive()) {
            finishCurrentSession()
            // An inactive attempt returns here, so an early first frame is not consumed.
            return
        }

        if (tracker.activeSessionId == null && snapshot.isPlaybackAttemptActive()) {
            // An existing session is reused if one is passed in. Otherwise the store supplies the
            // session for this identity.
            val session = previousSession
                ?: sessionStore.ensureEpisode(snapshot.context.identity, newSessionId)
            beginSession(snapshot, session)
        } else {
            activeAttemptId = snapshot.attemptId
            snapshot.playbackKey?.let { tracker.updateNetworkSource(it) }
            tracker.updateContext(snapshot.context)
            tracker.updateStage(snapshot.stage, elapsedRealtimeMs())
            rescheduleSlowStart()
        }

        consumeEarlyFirstFrame(snapshot)
    }

    fun adOnScreenChanged(onScreen: Boolean) {
        commands.trySend(Command.AdOnScreenChanged(onScreen))
    }

}
