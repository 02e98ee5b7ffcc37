/*
 * Maps a playback position from one quality's playable to another's through the view model's
 * segment timelines, returning the unmapped position whenever no timeline or mapping exists.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable

/** Narrow-capture positionMs mapper for full quality switches. */
private class QualitySwitchPositionLambda internal constructor(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        fromPlayable: Playable?,
        toPlayable: Playable?,
        positionMs: Long,
    ): Long {
        // A null timeline pair leaves the position unchanged; first holds source segments, second
        // target segments.
        val timeline = viewModel.loadQualityTimeline(fromPlayable, toPlayable)
            ?: return positionMs
        val mappedPositionMs = mapPositionAcrossQualities(
            positionMs = positionMs,
            fromSegments = timeline.first,
            toSegments = timeline.second,
        ) ?: return positionMs
        // Logs only when the mapping actually moved the position.
        if (mappedPositionMs != positionMs) {
            viewModel.logger.info {
                "quality full switch: position mapped by segment table fromMs=" +
                    positionMs + " toMs=" + mappedPositionMs
            }
        }
        return mappedPositionMs
    }
}
