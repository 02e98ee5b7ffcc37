package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.tallator.mediamp.MediampPlayer
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

// Public entry points only queue commands; a single loop on the main dispatcher processes them in order.
class PlaybackDiagnosticCoordinator(
    private val scope: CoroutineScope,
    private val reportUseCase: ReportPlaybackDiagnosticUseCase,
    private val sessionStore: PlaybackDiagnosticSessionStore,
    private val deviceProvider: DeviceProvider,
    private val activePlayer: () -> MediampPlayer?,
    private val currentPositionMs: () -> Long,
    private val decodeModeProbe: PlaybackDecodeModeProbe,
    private val playerCore: String,
    private val slowStartThreshold: Duration,
    private val reportPlayEnd: Boolean,
    private val networkEnvironment: () -> String,
    private val activePlayerEpisodeId: () -> Long?,
    private val nowMs: () -> Long,
    private val timeSource: TimeSource,
    private val newSessionId: () -> String,
) {
    private val coordinatorLogger: Logger = logger(PlaybackDiagnosticCoordinator::class.simpleName ?: "logger")
    /**
     * Unbounded, so trySend never fails for capacity; it fails only after close(), and the result
     * is ignored, so commands sent after close are dropped.
     */
    private val commands = Channel<Command>(Channel.UNLIMITED)
    private val tracker = PlaybackDiagnosticSessionTracker(
        slowStartThreshold = slowStartThreshold,
        reportPlayEnd = reportPlayEnd,
    )
    /**
     * Taken once at construction, so elapsed times measured from this mark start at this
     * coordinator's creation.
     */
    private val elapsedRealtimeOrigin: TimeMark = timeSource.markNow()
    private val networkChanges = ArrayDeque<PlaybackDiagnosticPlayExtra.NetworkChange>()

    // Abandonment operations run one after another in their own coroutine.
    private val abandonmentOps = Channel<suspend () -> Unit>(Channel.UNLIMITED).also { channel ->
        scope.launch {
            for (op in channel) {
                op()
            }
        }
    }
    /**
     * Insertion-ordered, so flushing at shutdown follows arrival order.
     */
    private val openEngineFallbacks =
        linkedMapOf<Long, PlaybackDiagnosticReport>()
    private val erroredEngineFallbacks =
        linkedMapOf<Long, Pair<EngineFallbackRecord, PlaybackDiagnosticReport>>()
    /**
     * Session ids removed from sessionStore when the processor ends.
     */
    private val ownedSessionIds = mutableSetOf<String>()
    private var qualitySwitchTimeout: PlaybackDiagnosticPlayExtra.QualitySwitchTimeout? = null

    /**
     * Every command is handled on the main dispatcher, one at a time, so the state fields below
     * need no locking.
     */
    private val processor = scope.launch(Dispatchers.Main.immediate) {
        try {
            for (command in commands) {
                process(command)
                // Runs after every command, so the abandonment hold always reflects the latest
                // state.
                syncAbandonmentHold()
            }
        } finally {
            // The nested finally blocks let each cleanup step run even if an earlier one throws.
            // The session is finished before fallbacks are flushed, and the probe is closed last.
            try {
                finishCurrentSession(reason = "leave")
                syncAbandonmentHold()
                flushOpenEngineFallbacks()
            } finally {
                try {
                    ownedSessionIds.forEach(sessionStore::remove)
                } finally {
                    decodeModeProbe.close()
                }
            }
        }
    }

    fun startRequested(snapshot: PlaybackDiagnosticSnapshot) {
        // The attempt counter advances here, and the playback key is cleared until the new attempt
        // sets one. For example, a snapshot with attemptId 2 starts attempt 3 with key
        // "<identity>:3".
        val nextAttemptId = snapshot.attemptId + 1
        val startedSnapshot = snapshot.copy(attemptId = nextAttemptId, playbackKey = null)
        val attemptKey = "${startedSnapshot.context.identity}:${startedSnapshot.attemptId}"
        // The session is resolved on the caller's thread before queueing, so the command already
        // carries it.
        val session = sessionStore.startOrReuse(
            startedSnapshot.context.identity,
            attemptKey,
            newSessionId,
        )
        commands.trySend(Command.StartRequested(startedSnapshot, session))
    }

    fun updateSnapshot(snapshot: PlaybackDiagnosticSnapshot) {
        // Only an active attempt gets an episode session; otherwise the command carries null.
        val activeSession = snapshot.takeIf { it.isPlaybackAttemptActive }?.let {
            sessionStore.ensureEpisode(it.context.identity, newSessionId)
        }
        commands.trySend(Command.UpdateSnapshot(snapshot, activeSession))
    }

    fun ensureRequestSession(context: PlaybackDiagnosticContext) {
        val session = sessionStore.ensureEpisode(context.identity, newSessionId)
        commands.trySend(Command.EnsureRequestSession(context, session))
    }

    fun userPromptChanged(shown: Boolean) {
        commands.trySend(Command.UserPromptChanged(shown))
    }

    fun pageAdGateStarted() {
        commands.trySend(Command.PageAdGateStarted)
    }

    fun pageAdGateFinished(outcome: String, durationMs: Long?) {
        // A negative duration is clamped to 0; null stays null.
        commands.trySend(Command.PageAdGateFinished(outcome, durationMs?.coerceAtLeast(0L)))
    }

    fun lineSwitched() {
        commands.trySend(Command.LineSwitched)
    }

    fun preRollGateFinished(sessionId: String?, outcome: String) {
        // Without a session id there is nothing to attribute the outcome to, so the call is
        // ignored.
        if (sessionId == null) return
        commands.trySend(Command.PreRollGateFinished(sessionId, outcome))
    }

    fun playbackAttemptError(
        expectedSessionId: String,
        errorCode: String?,
        errorMessage: String?,
        httpStatus: Int?,
        url: String?,
        detail: String?,
        downloadSpeedBytesPerSecond: Long?,
    ) {
        commands.trySend(
            Command.PlaybackAttemptError(
                expectedSessionId = expectedSessionId,
                errorCode = errorCode,
                errorMessage = errorMessage,
                httpStatus = httpStatus,
                url = url,
                detail = detail,
                downloadSpeedBytesPerSecond = downloadSpeedBytesPerSecond,
            ),
        )
    }

    fun resumeSessionIfNeeded() {
        commands.trySend(Command.ResumeSessionIfNeeded)
    }

    fun finishSession(episodeId: Long?, reason: String?) {
        commands.trySend(Command.FinishSession(episodeId, reason))
    }

    fun appForegrounded() {
        commands.trySend(Command.AppForegrounded)
    }

    fun networkTypeChanged(networkType: String?) {
        commands.trySend(Command.NetworkTypeChanged(networkType))
    }

    fun firstFrameRendered(episodeId: Long, expectedPlaybackKey: String, enabled: Boolean) {
        commands.trySend(Command.FirstFrameRendered(episodeId, expectedPlaybackKey, enabled))
    }

    fun bufferingChanged(
        episodeId: Long,
        expectedPlaybackKey: String,
        isBuffering: Boolean,
        snapshot: PlaybackNetworkSnapshot?,
    ) {
        commands.trySend(
            Command.BufferingChanged(episodeId, expectedPlaybackKey, isBuffering, snapshot),
        )
    }

    fun downloadSpeedChanged(
        episodeId: Long,
        expectedPlaybackKey: String,
        bytesPerSecond: Long,
    ) {
        commands.trySend(Command.DownloadSpeedChanged(episodeId, expectedPlaybackKey, bytesPerSecond))
    }

    fun engineFallback(record: EngineFallbackRecord) {
        commands.trySend(Command.EngineFallback(record))
    }

    fun qualitySwitchTimeout(
        from: String,
        to: String,
        elapsedMs: Long,
        stage: PlaybackQualitySwitchTimeoutStage,
    ) {
        commands.trySend(
            Command.QualitySwitchTimeout(from, to, elapsedMs, stage),
        )
    }

    fun qualityRelayFinished(
        outcome: String,
        targetQuality: String?,
        elapsedMs: Long,
        timedOutBeforeSwitch: Boolean,
    ) {
        // A negative elapsed time is recorded as 0.
        commands.trySend(Command.QualityRelayFinished(outcome, targetQuality, elapsedMs.coerceAtLeast(0L), timedOutBeforeSwitch))
    }

    fun playbackError(
        episodeId: Long,
        expectedPlaybackKey: String,
        errorCode: String?,
        errorMessage: String?,
        httpStatus: Int?,
        url: String?,
        failedResourceKind: PlaybackDiagnosticFailedResourceKind?,
        detail: String?,
        currentLineIndex: Int?,
        availableBytesPerSecond: Long?,
        localSpeedKbps: Long?,
        systemBandwidthKbps: Long?,
        preRollBufferedMs: Long?,
        requiredPreRollMs: Long?,
        playerBufferedPositionMs: Long?,
        videoWidth: Int?,
        videoHeight: Int?,
        stage: String?,
    ) {
        commands.trySend(
            Command.PlaybackError(
                episodeId,
                expectedPlaybackKey,
                errorCode,
                errorMessage,
                httpStatus,
                url,
                failedResourceKind,
                detail,
                currentLineIndex,
                availableBytesPerSecond,
                localSpeedKbps,
                systemBandwidthKbps,
                preRollBufferedMs,
                requiredPreRollMs,
                playerBufferedPositionMs,
                videoWidth,
                videoHeight,
                stage,
            ),
        )
    }

    fun networkSnapshotChanged(
        episodeId: Long,
        expectedPlaybackKey: String,
        snapshot: PlaybackNetworkSnapshot,
    ) {
        commands.trySend(Command.NetworkSnapshotChanged(episodeId, expectedPlaybackKey, snapshot))
    }

    /**
     * Commands already queued are still processed before the loop ends. Join the returned job to
     * wait until the session finish, fallback flush, store cleanup and probe close have run.
     */
    fun close(): Job {
        commands.close()
        return processor
    }

}
