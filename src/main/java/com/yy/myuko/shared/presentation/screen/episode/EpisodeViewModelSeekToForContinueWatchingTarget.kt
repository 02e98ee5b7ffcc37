/*
 * Chooses the continue-watching seek target: it restarts from 0 when the end-window recheck says
 * so, otherwise keeps targetMs, and writes the choice to resolvedTargetMs.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.usecase.continueWatchingSeekTargetMs
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

/**
 * 续播定位：需要复查片尾时按时长决定是否从头播放，并记录最终目标位置。
 */
internal suspend fun seekToForContinueWatchingTarget(
    player: MediampPlayer,
    request: ContinueWatchingSeekRequest,
    targetMs: Long,
    resolvedTargetMs: Ref.LongRef,
): Long =
    if (!request.recheckEndWindow || request.positionMs <= 0L) {
        // With no recheck requested or no saved position, the caller's target is used unchanged.
        targetMs
    } else {
        // A null media properties value counts as a duration of 0 here.
        val durationMs = awaitDurationOrFallback(
            player.mediaProperties.map { it?.durationMillis ?: 0L },
            EpisodeViewModel.CONTINUE_WATCHING_DURATION_WAIT,
        )
        val finishTarget = continueWatchingSeekTargetMs(
            request.positionMs,
            durationMs,
        )
        // Only a 0 result triggers a restart; any other value from continueWatchingSeekTargetMs is
        // ignored and targetMs is kept.
        if (finishTarget == 0L) {
            EpisodeViewModel.playbackLogger.i {
                "event=continue_watching_restart_finished target=${request.positionMs} duration=$durationMs"
            }
            0L
        } else {
            targetMs
        }
    }.also { resolved ->
        resolvedTargetMs.element = resolved
    }
