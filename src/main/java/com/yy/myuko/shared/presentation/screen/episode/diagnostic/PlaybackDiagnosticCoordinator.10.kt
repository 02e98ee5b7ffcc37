package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSession
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage

class PlaybackDiagnosticCoordinator(
    private val getState: () -> PlaybackRenderState,
    private val getSwitchState: () -> PlaybackQualitySwitchRuntimeState,
    private val getTuning: () -> PlaybackTuningSettings,
    private val updateState: (PlaybackRenderState) -> Unit,
) {
    interface PlaybackSessionBoundCommand {
        val expectedSessionId: String
    }

    interface PlaybackAttemptBoundCommand {
        val expectedAttemptId: Long
    }

    interface PlaybackBoundCommand : PlaybackAttemptBoundCommand {
        val expectedPlaybackKey: String
    }

    private var runtimeActive: Boolean = false
    private var promptActive: Boolean = false
    private var resumeSessionId: String = ""
    private var resumeAttemptId: Long = 0L
    private var lastResumableFirstFrameFact: ResumableFirstFrameFact? = null

    private fun ResumableFirstFrameFact.describes(state: PlaybackRenderState): Boolean =
        identity == state.playbackIdentity &&
            attemptId == state.playingAttemptId

    /**
     * True only when a first-frame time exists and no stored fact matches this identity and
     * attempt.
     */
    private fun PlaybackRenderState.hasDistinctResumableFactFor(): Boolean {
        val identity = resumableFirstFrameFactIdentity()
        val firstFrameMs = playbackDiagnosticPlaybackAttemptEntryMs
        if (identity.isBlank() || firstFrameMs == null) return false
        val fact = lastResumableFirstFrameFact
        return fact == null || !fact.describes(this)
    }

    private fun ResumableFirstFrameFact.resumeInputWatched(state: PlaybackRenderState): Boolean =
        PlaybackDiagnosticLogic.shouldResumeWatchedRatio(
            durationMs = state.durationMs,
            positionMs = firstFrameMs,
        )

    /**
     * A resume starts only for the attempt now playing, when nothing is running or prompting, no
     * session was resumed yet and the user attempt has not been entered.
     */
    private fun PlaybackDiagnosticSnapshot.startsResumeFor(state: PlaybackRenderState): Boolean =
        state.recoveryGraceActive == null &&
            state.userAttemptId != null &&
            identity.isNotBlank() &&
            attemptId == state.playingAttemptId &&
            !running &&
            !promptVisible &&
            resumedSessionId == null &&
            ticks.none { it.phase == PlaybackDiagnosticPhase.USER_ATTEMPT_ENTERED }

    private fun PlaybackDiagnosticClock.relativeFromFirstFrame(
        sessionId: String,
        durationMs: Long,
        label: String,
    ): PlaybackDiagnosticTick? {
        // A clock that has not been started (zero or negative start) yields no tick.
        if (startUptimeMs <= 0L) return null
        val elapsedSinceResume = PlaybackDiagnosticLogic.positiveElapsedMs(
            startMs = resumableFirstFrameFact?.firstFrameMs,
            nowMs = nowUptimeMs,
        ) ?: return null
        // The tick is placed at the clock start plus the time since the first frame, capped at now
        // so it never lands in the future. With start 1000, elapsed 500 and now 1300, it gets 1500
        // capped to 1300.
        return PlaybackDiagnosticLogic.relativeTick(
            sessionId = sessionId,
            sequence = 0,
            elapsedMs = (startUptimeMs + elapsedSinceResume).coerceAtMost(nowUptimeMs),
            nowUptimeMs = nowUptimeMs,
            startUptimeMs = startUptimeMs,
            durationMs = durationMs,
            phase = PlaybackDiagnosticPhase.RESUMED_FROM_IDLE,
            label = label,
        )
    }

    /**
     * Null when there is no resumed session, no tick for it, or its elapsed time is not positive.
     */
    private fun PlaybackDiagnosticSession.resumedEventTimeMs(): Long? =
        resumedSessionId
            ?.let { id -> ticks.firstOrNull { it.sessionId == id }?.elapsedMs }
            ?.takeIf { it > 0L }

    /**
     * All three attempt ids must agree, and a blank resume session id means no resume has been
     * recorded.
     */
    private fun PlaybackDiagnosticClock.usesResumedEventClock(
        snapshot: PlaybackDiagnosticSnapshot,
        currentAttemptId: Long,
    ): Boolean =
        snapshot.identity.isNotBlank() &&
            snapshot.attemptId == currentAttemptId &&
            resumeAttemptId == currentAttemptId &&
            resumeSessionId.isNotBlank() &&
            snapshot.resumedSessionId == resumeSessionId

    private fun ResumeScheduleContext.resumableFirstFrameFact(): ResumableFirstFrameFact? {
        val identity = state.resumableFirstFrameFactIdentity()
        // A blank identity or a first-frame time that is missing, zero or negative gives no fact.
        val firstFrameMs = state.playbackDiagnosticPlaybackAttemptEntryMs
            ?.takeIf { identity.isNotBlank() && it > 0L }
            ?: return null
        val fact = ResumableFirstFrameFact(
            identity = identity,
            attemptId = state.playingAttemptId,
            firstFrameMs = firstFrameMs,
        )
        // A fact is offered once per identity and attempt; if the stored fact already matches this
        // state, nothing is rescheduled.
        if (lastResumableFirstFrameFact?.describes(state) == true) return null
        // The position at first frame must pass the watched-ratio check, or no resume is
        // scheduled.
        if (!fact.resumeInputWatched(state)) return null
        return fact
    }

    data class ResumableFirstFrameFact(
        val identity: String,
        val attemptId: Long,
        val firstFrameMs: Long,
    )

    sealed interface Command {
        data class UpdateSnapshot(
            val snapshot: PlaybackDiagnosticSnapshot,
            val session: PlaybackDiagnosticSession?,
        ) : Command

        data class StartRequested(
            val snapshot: PlaybackDiagnosticSnapshot,
            val session: PlaybackDiagnosticSession,
        ) : Command

        data class PreRollGateFinished(
            val sessionId: String,
            val outcome: String,
        ) : Command

        data class RefreshAbandonmentHold(val sessionId: String) : Command

        data class QualityRelayFinished(
            val outcome: String,
            val reason: String?,
            val waitMs: Long,
            val thenSoft: Boolean,
        ) : Command

        data class QualitySwitchTimeout(
            val from: String,
            val to: String,
            val waitMs: Long,
            val stage: PlaybackQualitySwitchTimeoutStage,
        ) : Command

        data class UserPromptChanged(val prompting: Boolean) : Command

        data class SettleEngineFallback(val id: Long) : Command

        data object ResumeSessionIfNeeded : Command
    }
}
