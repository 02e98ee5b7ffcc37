package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import co.touchlab.kermit.Logger
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.feature.videoplayer.data.EngineFallbackResult
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.model.PlaybackStartupStage
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSession
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import java.util.LinkedHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class PlaybackDiagnosticCoordinator(
    private val sessionStore: PlaybackDiagnosticSessionStore,
    private val reportUseCase: ReportPlaybackDiagnosticUseCase,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
    private val tracker: PlaybackDiagnosticSessionTracker
) {
    private val coordinatorLogger = Logger.withTag("PlaybackDiagnostics.Coordinator")
    internal val commands = Channel<Command>(Channel.UNLIMITED)
    private val abandonmentOps = Channel<suspend () -> Unit>(Channel.UNLIMITED)
    private val openEngineFallbacks = LinkedHashMap<Long, PlaybackDiagnosticReport>()
    private val erroredEngineFallbacks = LinkedHashMap<Long, Pair<EngineFallbackRecord, PlaybackDiagnosticReport>>()
    private var activeAttemptId: Long? = null
    private var lastLineSwitchAtMs: Long? = null
    private var lastPlayerError: Pair<String, Long>? = null
    private var latestSnapshot: PlaybackDiagnosticSnapshot? = null
    private var provisionalAttemptId = false

    interface PlaybackBoundCommand : PlaybackAttemptBoundCommand { val expectedPlaybackKey: String }

    interface PlaybackSessionBoundCommand { val expectedSessionId: String }

    private fun handleEngineFallback(record: EngineFallbackRecord) {
        if (record.finished) {
            val pending = openEngineFallbacks.remove(record.id)
            if (pending != null) {
                // 结果到达前 3 秒内切过线路
                val lastLineSwitchAtMs = this.lastLineSwitchAtMs
                // A line switch counts only if it happened at most 3000 ms before this finished
                // result is handled.
                val lineSwitched = lastLineSwitchAtMs != null && elapsedRealtimeMs() - lastLineSwitchAtMs <= 3000L
                if (record.result != EngineFallbackResult.Error) {
                    sendEngineFallback(record, pending)
                    return
                }
                if (lineSwitched) {
                    sendEngineFallback(record.withLineSwitched(), pending)
                    return
                }
                // 失败结果先挂起，3 秒后再结算
                erroredEngineFallbacks[record.id] = record to pending
                scope.launch {
                    delay(3000.milliseconds)
                    // The channel is unlimited, so trySend does not drop this while the channel is
                    // open.
                    commands.trySend(Command.SettleEngineFallback(record.id))
                }
                return
            }
            // A finished record with no open entry is reported directly only for single-shot
            // scenes. Other scenes are logged and dropped.
            if (record.scene !in SINGLE_SHOT_ENGINE_FALLBACK_SCENES) {
                coordinatorLogger.i { "播放诊断内核降级结果没有对应的回落记录，不报: id=${record.id} ${record.extra()}" }
                return
            }
        }
        val report = tracker.recordEngineFallback(
            nowMs(),
            elapsedRealtimeMs(),
            record.positionMs,
            record.scene,
            record.lastErrorMessage,
            record.extra()
        )
        if (report != null) {
            if (record.finished) {
                submit(report)
                return
            }
            val held = enrich(report, sessionStore.session(report.sessionId), true, true)
            openEngineFallbacks[record.id] = held
            // Holds and releases go through one ordered queue, so a release never runs ahead of
            // its hold.
            abandonmentOps.trySend { reportUseCase.holdUnfinished(engineFallbackHoldKey(record.id), held) }
            // 未完结记录最多保留 8 条，超出的按当前时间直接上报
            while (openEngineFallbacks.size > 8) {
                val (orphanId, orphan) = openEngineFallbacks.entries.first()
                openEngineFallbacks.remove(orphanId)
                abandonmentOps.trySend { reportUseCase.releaseUnfinished(engineFallbackHoldKey(orphanId)) }
                dispatch(orphan.copy(timestampMs = nowMs()))
            }
            return
        }
        coordinatorLogger.i { "播放诊断没有活动会话，内核降级不报: id=${record.id} ${record.extra()}" }
    }

    private fun handleEnsureRequestSession(context: PlaybackDiagnosticContext, session: PlaybackDiagnosticSession) {
        if (tracker.activeSessionId == session.sessionId) {
            tracker.updateContext(context)
            return
        }
        val snapshot = PlaybackDiagnosticSnapshot(
            context,
            true,
            1L + (latestSnapshot?.attemptId ?: 0L),
            null,
            PlaybackStartupStage.Access
        )
        latestSnapshot = snapshot
        beginSession(snapshot, session)
        provisionalAttemptId = true
    }

    private fun handleStartRequested(snapshot: PlaybackDiagnosticSnapshot, session: PlaybackDiagnosticSession) {
        latestSnapshot = snapshot
        // The attempt is updated in place only when the session, identity and attempt id all
        // match. Otherwise a new session begins.
        val sameLiveAttempt = tracker.activeSessionId == session.sessionId &&
            tracker.activeIdentity == snapshot.context.identity &&
            activeAttemptId == snapshot.attemptId
        if (sameLiveAttempt) {
            tracker.updateContext(snapshot.context)
            tracker.updateStage(snapshot.stage, elapsedRealtimeMs())
            rescheduleSlowStart()
            return
        }
        beginSession(snapshot, session)
    }

    private fun holdAbandonment(sessionId: String): Boolean {
        // An abandonment is held only for the active session while it is still awaiting the
        // first-frame result.
        if (tracker.activeSessionId != sessionId || !tracker.awaitingFirstFrameResult) return false
        val probe = tracker.abandonmentSnapshot(nowMs(), elapsedRealtimeMs(), sessionPositionMs()) ?: return false
        val held = enrich(probe, sessionStore.session(probe.sessionId), true, false)
        abandonmentOps.trySend { reportUseCase.holdUnfinished(sessionId, held) }
        return true
    }

    private fun isFollowUpOfPlayerError(e: Command.PlaybackAttemptError): Boolean {
        val (errSessionId, errTimeMs) = lastPlayerError ?: return false
        // An attempt error within 3000 ms of a player error in the same session counts as its
        // follow-up.
        return errSessionId == e.expectedSessionId &&
            elapsedRealtimeMs() - errTimeMs <= 3000L
    }

    private fun matchesLatestAttempt(command: PlaybackSessionBoundCommand): Boolean =
        tracker.activeSessionId == command.expectedSessionId

    private fun matchesLatestPlayback(command: PlaybackBoundCommand): Boolean {
        val latest = latestSnapshot ?: return false
        return latest.attemptId == command.expectedAttemptId &&
            latest.playbackKey == command.expectedPlaybackKey
    }

    // 未绑定尝试或播放键的命令一律放行
    private fun matchesLatestPlaybackOrUnbound(command: Command.FinishSession): Boolean {
        // A missing attempt id or playback key lets the command through. When both are set and
        // there is no snapshot, it is rejected.
        val attemptId = command.expectedAttemptId ?: return true
        val playbackKey = command.expectedPlaybackKey ?: return true
        val latest = latestSnapshot ?: return false
        return latest.attemptId == attemptId && latest.playbackKey == playbackKey
    }

}
