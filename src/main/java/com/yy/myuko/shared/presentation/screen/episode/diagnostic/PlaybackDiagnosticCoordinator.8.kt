package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSession
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

// Coordinates playback diagnostic sessions; the nested command types carry attempt and playback data.
internal class PlaybackDiagnosticCoordinator(
    scope: CoroutineScope,
    reportPlaybackDiagnosticUseCase: ReportPlaybackDiagnosticUseCase,
    sessionStore: PlaybackDiagnosticSessionStore,
    providePlatformInfo: DeviceProvider,
    private val playbackContextKeyProvider: () -> Any?,
    private val mediaTimelineRevisionProvider: () -> Number?,
    decodeModeProbe: PlaybackDecodeModeProbe,
    private val playerCore: String = playbackDiagnosticPlayerCore,
    private val long_stall_threshold: Duration = 10.seconds,
    private val reportWithoutSession: Boolean = true,
    private val playbackKeyProvider: () -> String? = { null },
    private val attemptIdProvider: () -> Long? = { null },
    private val wallClockMillisProvider: () -> Long = System::currentTimeMillis,
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val nowProvider: () -> Instant = { Clock.System.now() },
) {
    // Implementers carry both the attempt id inherited from PlaybackAttemptBoundCommand and a
    // non-null playback key.
    interface PlaybackBoundCommand : PlaybackAttemptBoundCommand {
        val expectedPlaybackKey: String
    }

    // Command is not sealed, so a `when` over it cannot be checked for exhaustiveness and needs an
    // else branch.
    interface Command {
        data class NetworkSnapshotChanged(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val snapshot: PlaybackNetworkSnapshot,
        ) : Command, PlaybackBoundCommand

        data class DownloadSpeedChanged(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val speedBps: Long,
        ) : Command, PlaybackBoundCommand

        /**
         * The snapshot may be null here, unlike NetworkSnapshotChanged, where it is always
         * present.
         */
        data class BufferingChanged(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val buffering: Boolean,
            val networkSnapshot: PlaybackNetworkSnapshot?,
        ) : Command, PlaybackBoundCommand

        /**
         * This command carries no attempt id or playback key, as do the two objects and the
         * session commands below.
         */
        data class AdOnScreenChanged(
            val onScreen: Boolean,
        ) : Command

        data object LineSwitched : Command
        data object AppForegrounded : Command
        /**
         * These two checks are keyed by a session id string, not by attempt id or playback key.
         */
        data class CheckSlowStart(val sessionId: String) : Command
        data class CheckLongStall(val sessionId: String) : Command

        data class EngineFallback(val record: EngineFallbackRecord) : Command

        data class EnsureRequestSession(
            val context: PlaybackDiagnosticContext,
            val session: PlaybackDiagnosticSession,
        ) : Command

        /**
         * Both ids are nullable here, and FinishSession is not a PlaybackBoundCommand, so it may
         * be sent without an attempt id or playback key.
         */
        data class FinishSession(
            val expectedAttemptId: Long?,
            val expectedPlaybackKey: String?,
        ) : Command

        data class FirstFrameRendered(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val inferredFromState: Boolean,
        ) : Command, PlaybackBoundCommand
    }
}
