/*
 * Works out where interrupted playback should resume: a pending continue-watching seek target
 * beats the live position, a source-recovery checkpoint can replace a non-positive result, and the
 * value is clamped at zero.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

internal fun PlaybackState.Playing.interruptedResumePositionMs(
    currentPositionMs: Long,
    preserveSourceRecoveryCheckpoint: Boolean = false,
): Long {
    val unconfirmedSeekTargetMs = continueWatchingResolution.unconfirmedSeekTargetMs
    val candidateMs = unconfirmedSeekTargetMs ?: currentPositionMs
    val checkpointMs = sourceRecoveryCheckpointMs
    // Example: with the flag set, candidate 0 and checkpoint 42000 give 42000, but without the
    // flag they give 0.
    val resumeMs =
        if (
            preserveSourceRecoveryCheckpoint &&
            candidateMs <= 0L &&
            checkpointMs != null
        ) {
            checkpointMs
        } else {
            candidateMs
        }
    return resumeMs.coerceAtLeast(0L)
}

/**
 * Only the two seek-pending states carry a target, so Completed and Resolving return null and the
 * live position is used.
 */
internal val ContinueWatchingResolution.unconfirmedSeekTargetMs: Long?
    get() = when (this) {
        is ContinueWatchingResolution.ReadyToSeek -> request.positionMs
        is ContinueWatchingResolution.AwaitingCoordinatedSeek -> request.positionMs
        ContinueWatchingResolution.Completed,
        is ContinueWatchingResolution.Resolving,
        -> null
    }
