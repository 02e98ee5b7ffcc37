package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.playback.model.VideoQuality

class CastPlaybackSession {
    private val sessionPublicationLock = Any()

    /**
     * Null means there is no pending switch to restore.
     */
    private var pendingSwitchTarget: PendingSwitchTarget? = null

    private val _snapshot = LoggedCastSnapshotState(
        logger = castDebugLogger,
        label = "CastPlaybackSnapshot",
        initialValue = CastPlaybackSnapshot(),
    )

    // Switches to the given episode, or to the pending target when restoreInFlight is set.
    // The in-flight cast target is always cleared afterwards, on success or failure.
    private suspend fun switchContentCurrent(
        episode: CastQueueEpisode,
        quality: VideoQuality,
        reason: CastSwitchReason,
        info: DeviceInfo,
        positionMs: Long,
        playWhenReady: Boolean = false,
        restoreInFlight: Boolean = false,
    ): Either<CastError, Unit> = try {
        // When restoreInFlight is false, a pending target is never read and the caller's episode
        // is used.
        val inFlightTarget = if (restoreInFlight) {
            // Read under sessionPublicationLock, the same lock that guards this field elsewhere in
            // the session.
            synchronized(sessionPublicationLock) { pendingSwitchTarget }
        } else {
            null
        }
        if (inFlightTarget != null) {
            castDebugLogger.d {
                "恢复投用户刚选的那一集: reason=$reason, " +
                    "episode=${inFlightTarget.queue.episodeNum}, " +
                    "queueEpisode=${_snapshot.value.queue?.episodeNum}, " +
                    "quality=${inFlightTarget.queue.quality.code}"
            }
            // The pending target's episode and quality override the episode and quality arguments.
            // The reason, position and playWhenReady still come from the caller.
            switchContentCurrentInFlight(
                episode = CastQueueEpisode(
                    episodeName = inFlightTarget.queue.episodeName,
                    episodeNum = inFlightTarget.queue.episodeNum,
                ),
                quality = inFlightTarget.queue.quality,
                reason = reason,
                info = info,
                positionMs = positionMs,
                playWhenReady = playWhenReady,
                inFlightTarget = inFlightTarget,
            )
        } else {
            switchContentCurrentInFlight(
                episode = episode,
                quality = quality,
                reason = reason,
                info = info,
                positionMs = positionMs,
                playWhenReady = playWhenReady,
            )
        }
    } finally {
        // This runs on exceptions and coroutine cancellation too, not only on a returned Left or
        // Right.
        clearInFlightCastTarget()
    }
}
