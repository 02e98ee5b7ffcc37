package com.yy.myuko.shared.presentation.screen.episode

import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

/**
 * Produces a [EpisodeAction.ReportPlaybackProgress] for the player's active episode, or null
 * if there is no active episode key, no report is due, or the resume snap is holding the report.
 */
internal class ActivePlaybackProgressLambda(
    private val viewModel: EpisodeViewModel,
    private val player: MediampPlayer,
) : suspend (
    @ParameterName("stateTransitionTime") Long,
    @ParameterName("currentPosition") Long,
    @ParameterName("playbackState") PlaybackState,
) -> EpisodeAction.ReportPlaybackProgress? {
    override suspend fun invoke(stateTransitionTime: Long, currentPosition: Long, playbackState: PlaybackState): EpisodeAction.ReportPlaybackProgress? {
        // Returns null when this player has no active episode key, so no progress is reported for
        // it.
        val key = viewModel.activeEpisodeKeyForPlayerOrNull(player) ?: return null
        // The position is read live from the player; the combined currentPosition is the sample's
        // duration (mediaPropertiesMapper). A report the resume snap holds becomes null, not sent.
        return playbackProgressReportOrNull(
            episodeKey = key,
            playbackState = playbackState,
            position = player.currentPositionMillis.value,
            duration = currentPosition,
            hasPrefilledProgress = false,
        )?.takeUnless { progress -> viewModel.isProgressReportHeldByResumeSnap(progress) }
    }
}
