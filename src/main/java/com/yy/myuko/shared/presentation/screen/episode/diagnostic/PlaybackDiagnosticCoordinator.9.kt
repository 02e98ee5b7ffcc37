package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind

class PlaybackDiagnosticCoordinator {

    // A command that applies only to a specific playback attempt and playback key.
    interface PlaybackBoundCommand : PlaybackAttemptBoundCommand {
        val expectedPlaybackKey: String
    }

    // A command that applies only to a specific playback session.
    interface PlaybackSessionBoundCommand {
        val expectedSessionId: String
    }

    // Playback diagnostic events handled by the coordinator.
    interface Command {

        data class NetworkTypeChanged(
            val networkType: String?,
        ) : Command

        /**
         * waitMs is nullable, so a finished gate may carry no wait time.
         */
        data class PageAdGateFinished(
            val outcome: String,
            val waitMs: Long?,
        ) : Command

        /**
         * Carries no data, so one shared instance serves every start.
         */
        data object PageAdGateStarted : Command

        /**
         * Bound only by session id, not attempt or playback key, and reports a failed host instead
         * of a resource kind or URL.
         */
        data class PlaybackAttemptError(
            override val expectedSessionId: String,
            val errorCode: String?,
            val errorMessage: String?,
            val httpStatusCode: Int?,
            val errorCauseClass: String?,
            val failedHost: String?,
            val requestDurationMs: Long?,
        ) : Command, PlaybackSessionBoundCommand

        /**
         * Must match both the attempt id, declared by PlaybackAttemptBoundCommand, and the
         * playback key. Every detail field is nullable, so missing request or track data arrives
         * as null, not zero.
         */
        data class PlaybackError(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val errorCode: String?,
            val errorMessage: String?,
            val httpStatusCode: Int?,
            val errorCauseClass: String?,
            val failedResourceKind: PlaybackDiagnosticFailedResourceKind?,
            val failedResourceUrl: String?,
            val requestAttempt: Int?,
            val requestDurationMs: Long?,
            val requestTtfbMs: Long?,
            val requestBytesLoaded: Long?,
            val mediaStartTimeMs: Long?,
            val mediaEndTimeMs: Long?,
            val trackBitrateBps: Long?,
            val trackWidth: Int?,
            val trackHeight: Int?,
            val cdnRequestId: String?,
        ) : Command, PlaybackBoundCommand
    }
}
