package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import arrow.core.Either
import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.rdic.maskAddressesForLog
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticEventType
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSession
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import org.tallator.mediamp.MediampPlayer

@OptIn(ExperimentalUuidApi::class)
class PlaybackDiagnosticCoordinator(
    scope: CoroutineScope,
    reportUseCase: ReportPlaybackDiagnosticUseCase,
    sessionStore: PlaybackDiagnosticSessionStore,
    deviceProvider: DeviceProvider,
    activePlayer: () -> MediampPlayer,
    currentPositionMs: () -> Long,
    decodeModeProbe: PlaybackDecodeModeProbe,
    playerCore: String,
    slowStartThreshold: Duration,
    reportPlayEnd: Boolean = false,
    networkEnvironment: () -> String,
    activePlayerEpisodeId: () -> Long?,
    nowMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    timeSource: TimeSource = TimeSource.Monotonic,
    newSessionId: () -> String = { Uuid.random().toString().replace("-", "") },
) {
    private val scope: CoroutineScope = scope
    private val reportUseCase: ReportPlaybackDiagnosticUseCase = reportUseCase
    private val sessionStore: PlaybackDiagnosticSessionStore = sessionStore
    private val deviceProvider: DeviceProvider = deviceProvider
    private val activePlayer: () -> MediampPlayer = activePlayer
    private val currentPositionMs: () -> Long = currentPositionMs
    private val decodeModeProbe: PlaybackDecodeModeProbe = decodeModeProbe
    private val playerCore: String = playerCore
    private val slowStartThreshold: Duration = slowStartThreshold
    private val reportPlayEnd: Boolean = reportPlayEnd
    private val networkEnvironment: () -> String = networkEnvironment
    private val activePlayerEpisodeId: () -> Long? = activePlayerEpisodeId
    private val nowMs: () -> Long = nowMs
    private val timeSource: TimeSource = timeSource
    private val newSessionId: () -> String = newSessionId
    private val coordinatorLogger: Logger =
        Logger
            .withTag("Playback")
            .withTag("PlaybackDiagnosticCoordinator")
    // With unlimited capacity, sending a command never suspends because the buffer is full.
    private val commands = Channel<Command>(capacity = Channel.UNLIMITED)
    private val tracker = PlaybackDiagnosticSessionTracker()
    private var latestSnapshot: PlaybackDiagnosticSnapshot? = null
    private var latestAdOnScreen = false
    private var latestUserPrompting = false
    private var pageAdGateStartedAtMs: Long? = null
    private var pageAdGateResult: PlaybackDiagnosticPlayExtra.PageAdGate? = null
    private var pageAdGateIdentity: Any? = null
    private var qualitySwitchTimeout: PlaybackDiagnosticPlayExtra.QualitySwitchTimeout? = null
    private var qualitySwitchTimeoutIdentity: String? = null
    private var qualitySwitchTimeoutSettled = false
    private var qualityRelay: PlaybackDiagnosticPlayExtra.QualityRelay? = null
    private var qualityRelayIdentity: String? = null
    private var latestNetworkType: String? = null
    private var provisionalAttemptId = false
    private val elapsedRealtimeOrigin: TimeMark
    private var resumableFirstFrameFact: ResumableFirstFrameFact? = null
    private var activeAttemptId: Long? = null
    private var earlyFirstFrame: Triple<Long, String, Boolean>? = null
    private var slowStartJob: Job? = null
    private val networkChanges = ArrayDeque<PlaybackDiagnosticPlayExtra.NetworkChange>()
    private var lastForegroundAtMs: Long? = null
    private var lastLineSwitchAtMs: Long? = null
    private var longStallJob: Job? = null
    private var lastPlayerError: Pair<String, Long>? = null
    private var abandonmentJob: Job? = null
    private var heldAbandonmentSessionId: String? = null
    private val abandonmentOps = Channel<suspend () -> Unit>(capacity = Channel.UNLIMITED)
    // Insertion order is kept, so iteration follows the order entries were added.
    private val openEngineFallbacks = LinkedHashMap<Long, PlaybackDiagnosticReport>()
    private val erroredEngineFallbacks =
        LinkedHashMap<Long, Pair<EngineFallbackRecord, PlaybackDiagnosticReport>>()
    private val ownedSessionIds = mutableSetOf<String>()
    private val processor: Job

    private fun adoptResolvedEpisode(snapshot: PlaybackDiagnosticSnapshot) {
        val active = tracker.activeIdentity ?: return
        val resolved = snapshot.context.identity
        // The session is re-attached only when the active identity is a prefix ending in ":" that
        // the resolved identity extends, e.g. "a:" becoming "a:b". An identical or unrelated
        // identity is left alone.
        val isPartial = active != resolved && active.endsWith(":") && resolved.startsWith(active)
        // Once a first frame is recorded, the session keeps its identity even if a fuller one
        // arrives.
        if (!isPartial || tracker.activeFirstFrameMs != null) return
        val sessionId = tracker.activeSessionId ?: return

        coordinatorLogger.i {
            "播放诊断会话改挂到补全的分集 old=$active new=$resolved sessionId=$sessionId"
        }
        sessionStore.adoptEpisode(sessionId, resolved)
        tracker.adoptIdentity(snapshot.context)

        // Pending page-ad, quality-timeout and quality-relay state is renamed with the session.
        // Otherwise the identity checks in beginSession would see a different identity and discard
        // it.
        if (pageAdGateIdentity == active) pageAdGateIdentity = resolved
        if (qualitySwitchTimeoutIdentity == active) qualitySwitchTimeoutIdentity = resolved
        if (qualityRelayIdentity == active) qualityRelayIdentity = resolved
        latestSnapshot = latestSnapshot?.let { it.copy(context = it.context.copy(identity = resolved)) }
    }

    private fun beginSession(
        snapshot: PlaybackDiagnosticSnapshot,
        session: PlaybackDiagnosticSession,
    ) {
        // A remembered first frame is reused only for the same identity and attempt. It is cleared
        // just below whether or not it matched, so it applies at most once.
        val resumedFirstFrameMs =
            resumableFirstFrameFact
                ?.takeIf { it.identity == snapshot.context.identity && it.attemptId == snapshot.attemptId }
                ?.firstFrameMs
        resumableFirstFrameFact = null
        provisionalAttemptId = false
        // A pending quality-switch timeout is kept only when it belongs to the identity being
        // started.
        if (qualitySwitchTimeout != null && qualitySwitchTimeoutIdentity != snapshot.context.identity) {
            qualitySwitchTimeout = null
            qualitySwitchTimeoutIdentity = null
            qualitySwitchTimeoutSettled = false
        }
        if (qualityRelay != null && qualityRelayIdentity != snapshot.context.identity) {
            qualityRelay = null
            qualityRelayIdentity = null
        }
        // A pending page-ad gate only carries over to the same content identity.
        if (pageAdGateStartedAtMs != null) {
            val recordedContent = pageAdGateIdentity
            when {
                recordedContent == null -> pageAdGateIdentity = snapshot.context.identity
                recordedContent != snapshot.context.identity -> {
                    pageAdGateStartedAtMs = null
                    pageAdGateResult = null
                    pageAdGateIdentity = null
                }
            }
        }
        // Every report produced by starting the session is submitted in the order returned.
        tracker
            .start(
                snapshot.context,
                session.sessionId,
                nowMs(),
                elapsedRealtimeMs(),
                sessionPositionMs(),
                stallMaxTtfbMs = null,
                resumedFirstFrameMs = resumedFirstFrameMs,
                playerState = snapshot.stage,
                adOnScreen = latestAdOnScreen,
                userPrompting = latestUserPrompting,
                pageAdGateOpen = pageAdGateStartedAtMs?.let { pageAdGateResult == null } == true,
            ).forEach(::submit)
        snapshot.playbackKey?.let(tracker::updateNetworkSource)
        ownedSessionIds += session.sessionId
        activeAttemptId = snapshot.attemptId
        rescheduleSlowStart()
    }

    private fun consumeEarlyFirstFrame(snapshot: PlaybackDiagnosticSnapshot) {
        val (attemptId, playbackKey, resumed) = earlyFirstFrame ?: return
        // An early first frame counts only for the same attempt and playback key. A mismatch
        // leaves it stored for a later snapshot.
        if (snapshot.attemptId != attemptId || snapshot.playbackKey != playbackKey) return
        earlyFirstFrame = null
        // The first frame has arrived, so the pending slow-start check must not fire.
        slowStartJob?.cancel()
        tracker
            .markFirstFrame(nowMs(), elapsedRealtimeMs(), sessionPositionMs(), resumed)
            ?.let(::submit)
    }

    private fun dispatch(report: PlaybackDiagnosticReport) {
        coordinatorLogger.i {
            (
                "播放诊断提交: event=${report.eventType.wireValue} session=${report.sessionId} " +
                    "firstFrameMs=${report.firstFrameMs} mediaHost=${report.mediaHost} " +
                    "entryHost=${report.context.playUrlHost} source=${report.context.sourceName} " +
                    "resourceUrl=${report.failedResourceUrl} cdnRequestId=${report.cdnRequestId} " +
                    "forced=${report.sampleForced} ttfbMs=${report.stallMaxTtfbMs} " +
                    "noDataMs=${report.stallMaxNoDataMs} errorCode=${report.errorCode} " +
                    "positionMs=${report.positionMs} " +
                    "engine=${PlaybackDiagnosticPlayExtra.engineOf(report.extra["play"])} " +
                    "play=${PlaybackDiagnosticPlayExtra.sceneOf(report.extra["play"])} " +
                    "src=${PlaybackDiagnosticPlayExtra.sourceOf(report.extra["net"])} " +
                    "stalls=${report.extra["stalls"]} " +
                    "end=${report.extra["end"]} " +
                    "req=${report.extra["req"]} " +
                    "net=${PlaybackDiagnosticPlayExtra.networkOf(report.extra["net"])} " +
                    "extra=${report.extra - LOGGED_EXTRA_KEYS}"
            ).maskAddressesForLog()
        }
        // The report is sent in the background, so dispatch returns before the use case answers.
        scope.launch {
            when (val result = reportUseCase(report)) {
                is Either.Right ->
                    coordinatorLogger.i {
                        "播放诊断已受理: event=${report.eventType.wireValue}, reportId=${result.value.reportId}"
                    }
                is Either.Left ->
                    if (report.eventType == PlaybackDiagnosticEventType.EngineFallback) {
                        coordinatorLogger.i { "播放诊断 engine_fallback 未受理: reason=${result.value}" }
                    } else {
                        coordinatorLogger.w { "播放诊断上报失败: event=${report.eventType.wireValue}, reason=${result.value}" }
                    }
            }
        }
    }

    // Milliseconds elapsed since elapsedRealtimeOrigin on the injected time source. This is
    // unaffected by wall-clock changes, unlike nowMs.
    private fun elapsedRealtimeMs(): Long = elapsedRealtimeOrigin.elapsedNow().inWholeMilliseconds
}
