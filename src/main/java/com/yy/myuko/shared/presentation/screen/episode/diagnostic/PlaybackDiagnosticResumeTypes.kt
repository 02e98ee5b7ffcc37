/*
 * The playback views and the clock that PlaybackDiagnosticCoordinator reads to decide whether a
 * diagnostic session resumes after the app comes back from idle.
 */
package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import android.os.SystemClock

import com.yy.myuko.shared.domain.playback.model.PlaybackDecodeMode
import org.tallator.mediamp.MediampPlayer

/**
 * What the coordinator sees of the playback it diagnoses.
 *
 * [playbackIdentity] is the content identity ("videoId:episode"), [playingAttemptId] the attempt now
 * playing and [userAttemptId] the attempt the user started (null before any). [durationMs] is the
 * media duration (0 while unknown). [playbackDiagnosticPlaybackAttemptEntryMs] is the media position
 * at the attempt's first frame, null before it. [recoveryGraceActive] is the uptime at which a
 * running recovery grace ends, null when none runs.
 */
data class PlaybackRenderState(
    val playbackIdentity: String,
    val playingAttemptId: Long,
    val durationMs: Long = 0L,
    val userAttemptId: Long? = null,
    val playbackDiagnosticPlaybackAttemptEntryMs: Long? = null,
    val recoveryGraceActive: Long? = null,
) {
    /**
     * The identity a remembered first frame is filed under: the playback identity once the user
     * started an attempt, blank before, which means "nothing to remember".
     */
    fun resumableFirstFrameFactIdentity(): String =
        if (userAttemptId != null) playbackIdentity else ""
}

/** The quality-switch side of the playback that the coordinator is handed (nothing of it is read yet). */
class PlaybackQualitySwitchRuntimeState

/** The playback tuning settings that the coordinator is handed (nothing of them is read yet). */
class PlaybackTuningSettings

/** Reads how the active player decodes; closed when the coordinator ends. */
interface PlaybackDecodeModeProbe {
    /** The decode mode of [player] now, null when it can't be told. */
    fun current(player: MediampPlayer): PlaybackDecodeMode?

    /** Releases what the probe holds. */
    fun close() {}
}

/** Marks in a diagnostic session's timeline. */
enum class PlaybackDiagnosticPhase {
    /** The user started the attempt. */
    USER_ATTEMPT_ENTERED,

    /** The session went on after the app came back from idle. */
    RESUMED_FROM_IDLE,
}

/** One mark in a session's timeline, [elapsedMs] after the clock start. */
data class PlaybackDiagnosticTick(
    val sessionId: String,
    val sequence: Int,
    val elapsedMs: Long,
    val durationMs: Long,
    val phase: PlaybackDiagnosticPhase,
    val label: String,
)

/** A clock on the system uptime, started at [startUptimeMs] (0 or less: not started). */
class PlaybackDiagnosticClock(val startUptimeMs: Long) {
    val nowUptimeMs: Long get() = SystemClock.uptimeMillis()
}

/** The state a resume is scheduled for. */
data class ResumeScheduleContext(val state: PlaybackRenderState)

object PlaybackDiagnosticLogic {
    /** Share of the media after which a first frame counts as watched to the end. */
    private const val WATCHED_TO_END_RATIO = 0.95

    /**
     * A session resumes only from a first frame inside the media and before its last 5 %: with a
     * duration of 100 000 ms, positions 1..94 999 resume, 0 and 95 000 do not. An unknown duration
     * never resumes.
     */
    fun shouldResumeWatchedRatio(durationMs: Long, positionMs: Long): Boolean =
        durationMs > 0L && positionMs > 0L && positionMs < durationMs * WATCHED_TO_END_RATIO

    /** Time from [startMs] to [nowMs]; null without a start or when it is not positive. */
    fun positiveElapsedMs(startMs: Long?, nowMs: Long): Long? =
        startMs?.let { nowMs - it }?.takeIf { it > 0L }

    /**
     * A tick at uptime [elapsedMs], made relative to [startUptimeMs]. Null when the clock has not
     * started or the time lies before the start or after [nowUptimeMs].
     */
    fun relativeTick(
        sessionId: String,
        sequence: Int,
        elapsedMs: Long,
        nowUptimeMs: Long,
        startUptimeMs: Long,
        durationMs: Long,
        phase: PlaybackDiagnosticPhase,
        label: String,
    ): PlaybackDiagnosticTick? {
        if (startUptimeMs <= 0L || elapsedMs < startUptimeMs || elapsedMs > nowUptimeMs) return null
        return PlaybackDiagnosticTick(sessionId, sequence, elapsedMs - startUptimeMs, durationMs, phase, label)
    }
}
