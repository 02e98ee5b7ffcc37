package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticEventType
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSession
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.PlaybackSpeed

internal class PlaybackDiagnosticCoordinator(
    private val activePlayer: () -> MediampPlayer,
    private val tracker: PlaybackDiagnosticSessionTracker,
    private val sessionStore: PlaybackDiagnosticSessionStore,
    private val reportUseCase: ReportPlaybackDiagnosticUseCase,
    private val nowMs: () -> Long,
    private val deviceProvider: DeviceProvider,
    private val decodeModeProbe: PlaybackDecodeModeProbe,
    private val networkEnvironment: () -> String?,
    private val playerCore: String,
) {
    private val networkChanges = ArrayDeque<PlaybackDiagnosticPlayExtra.NetworkChange>()
    private val abandonmentOps = Channel<suspend () -> Unit>(capacity = Channel.UNLIMITED)
    /**
     * Insertion order is kept, so flushing dispatches fallbacks in the order they were opened.
     */
    private val openEngineFallbacks = linkedMapOf<Long, PlaybackDiagnosticReport>()
    private val erroredEngineFallbacks = linkedMapOf<Long, Pair<EngineFallbackRecord, PlaybackDiagnosticReport>>()
    private var activeAttemptId: Long? = null
    private var latestSnapshot: PlaybackDiagnosticSnapshot? = null
    private var resumableFirstFrameFact: ResumableFirstFrameFact? = null
    private var latestNetworkType: String? = null
    private var pageAdGateStartedAtMs: Long? = null
    private var pageAdGateResult: PlaybackDiagnosticPlayExtra.PageAdGate? = null
    private var qualitySwitchTimeout: PlaybackDiagnosticPlayExtra.QualitySwitchTimeout? = null
    private var qualityRelay: PlaybackDiagnosticPlayExtra.QualityRelay? = null
    private var lastForegroundAtMs: Long? = null
    private var slowStartJob: Job? = null
    private var longStallJob: Job? = null

    private fun enrich(
        report: PlaybackDiagnosticReport,
        session: PlaybackDiagnosticSession?,
        sampled: Boolean,
        isFinal: Boolean,
    ): PlaybackDiagnosticReport {
        val player = activePlayer()
        val timestampMs = nowMs()
        // Stays null until a foreground time has been recorded.
        val foregroundAgeMs = lastForegroundAtMs?.let { elapsedRealtimeMs() - it }
        val playExtra = PlaybackDiagnosticPlayExtra.build(
            info = player.features[PlaybackEngineInfo],
            playbackSpeed = player.features[PlaybackSpeed]?.value,
            timestampMs = timestampMs,
            playedMs = report.playedMs,
            sessionAgeMs = report.sessionAgeMs,
            foregroundAgeMs = foregroundAgeMs,
            pageAdGate = pageAdGateResult ?: pageAdGateStartedAtMs?.let { startedAt ->
                PlaybackDiagnosticPlayExtra.PageAdGate(
                    durationMs = (elapsedRealtimeMs() - startedAt).coerceAtLeast(0L),
                    outcome = "waiting",
                )
            },
            errorAfterStall = report.longStallReported && report.eventType == PlaybackDiagnosticEventType.Error,
            qualitySwitchTimeout = qualitySwitchTimeout,
            qualityRelay = qualityRelay,
        )
        val environment = PlaybackDiagnosticPlayExtra.networkValue(
            networkEnvironment = networkEnvironment(),
            networkChangesFromNewest = networkChanges,
            nowElapsedMs = elapsedRealtimeMs(),
        )
        val networkAndSource = PlaybackDiagnosticPlayExtra.networkAndSourceValue(
            networkValue = environment,
            sourceTag = report.context.sourceTag,
        )
        // Attach the session's last request failure only to errors, and only while it is
        // at most 30 seconds old.
        val requestExtra = session?.lastRequestFailure
            ?.takeIf { report.eventType == PlaybackDiagnosticEventType.Error }
            ?.let { failure -> failure to (nowMs() - failure.atMs) }
            ?.takeIf { (_, age) -> age in 0L..30_000L }
            ?.let { (failure, age) ->
                "req" to PlaybackDiagnosticPlayExtra.requestValue(
                    failure = failure,
                    ageMs = age,
                )
            }
        // Entries listed later replace playExtra entries with the same key.
        val correlatedExtra = playExtra + listOfNotNull(
            networkAndSource?.let { value -> "net" to value },
            requestExtra,
        )
        // Keys already present in report.extra win; correlated values only fill in keys the report
        // lacks.
        val extraWithSource = report.extra + correlatedExtra
            .filterKeys { key -> !report.extra.containsKey(key) }
        // This runs after the merge, so "req" is dropped even when the report itself supplied it.
        val extra = if (report.eventType == PlaybackDiagnosticEventType.EngineFallback) {
            // Engine fallback reports carry no request record.
            extraWithSource - "req"
        } else {
            extraWithSource
        }
        return report.copy(
            appVersion = deviceProvider.getAppVersion(),
            osVersion = deviceProvider.getOsVersion(),
            deviceModel = deviceProvider.getDeviceModel(),
            decodeMode = decodeModeProbe.current(player),
            playerCore = playerCore,
            latestNetworkType = latestNetworkType,
            sampleRate = if (sampled) 1.0 else session?.sampleRate ?: 0.0,
            isFinal = isFinal,
            serverTraceIds = session?.serverTraceIds.orEmpty(),
            extra = extra,
        )
    }

    private fun finishCurrentSession(reportPartialFirstFrame: Boolean = false, exitReason: String = "stop") {
        // The session id is read before tracker.finish, and that session is deactivated only after
        // its final reports are submitted.
        val sessionId = tracker.activeSessionId
        val snapshot = latestSnapshot
        // Keep the first-frame fact only for the same identity and attempt; otherwise clear it.
        resumableFirstFrameFact = if (
            reportPartialFirstFrame &&
            snapshot?.isPlaybackAttemptActive() == true
        ) {
            // A first frame the tracker holds now replaces any stored fact; without one, the
            // stored fact survives only if identity and attempt still match.
            tracker.activeFirstFrameMs?.let {
                ResumableFirstFrameFact(
                    identity = snapshot.context.identity,
                    attemptId = snapshot.attemptId,
                    firstFrameMs = it,
                )
            } ?: resumableFirstFrameFact?.takeIf {
                it.identity == snapshot.context.identity &&
                    it.attemptId == snapshot.attemptId
            }
        } else {
            null
        }
        // Both jobs are cancelled before the tracker produces the session's final reports.
        slowStartJob?.cancel()
        slowStartJob = null
        longStallJob?.cancel()
        longStallJob = null
        tracker.finish(
            timestampMs = nowMs(),
            elapsedRealtimeMs = elapsedRealtimeMs(),
            playedMs = sessionPositionMs(),
            exitReason = exitReason,
        ).forEach(::submit)
        activeAttemptId = null
        sessionId?.let { sessionStore.deactivate(it) }
    }

    private fun flushOpenEngineFallbacks() {
        // Resend fallbacks that already saw an error, then release and dispatch every
        // still-open fallback.
        erroredEngineFallbacks.values.toList().forEach { (record, report) -> sendEngineFallback(record, report) }
        openEngineFallbacks.forEach { (attemptId, report) ->
            abandonmentOps.trySend { reportUseCase.releaseUnfinished(engineFallbackHoldKey(attemptId)) }
            // The report is re-stamped with the flush time instead of its creation time.
            dispatch(report.copy(timestampMs = nowMs()))
        }
        // Only open fallbacks are cleared here; errored ones stay in their map.
        openEngineFallbacks.clear()
    }
}
