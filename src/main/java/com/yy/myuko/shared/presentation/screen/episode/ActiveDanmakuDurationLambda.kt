package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuSegmentPlan

/**
 * Requests the danmaku list for the selected episode right away without a duration, then again
 * with the episode's duration once it is known, provided the same episode is still selected.
 */
internal class ActiveDanmakuDurationLambda(
    private val viewModel: EpisodeViewModel,
) : suspend (
    @ParameterName("snapshot") State<EpisodeState.Active>,
) -> Unit {
    override suspend fun invoke(snapshot: State<EpisodeState.Active>) {
        val selection = snapshot.snapshot.playback.selection ?: return
        val episodeTag = EpisodeViewModel.episodeTag(selection.episodeName, selection.episodeNum)
        val episodeKey = selection.toEpisodeKey(snapshot.snapshot.videoId)
        // The first request goes out without a duration, so loading starts before the duration is
        // known.
        viewModel.dispatchAction(EpisodeAction.LoadEpisodeDanmaku(episodeKey, durationMillis = null))
        // Suspends until the duration for this episode tag is available.
        val durationMillis = viewModel.awaitEpisodeDurationMillis(episodeTag)
        val currentSelection = (viewModel.state.value as? EpisodeState.Active)?.playback?.selection
        // If the screen left Active or another episode is now selected, the second request is
        // dropped.
        if (currentSelection == null ||
            EpisodeViewModel.episodeTag(currentSelection.episodeName, currentSelection.episodeNum) != episodeTag
        ) return
        // shouldSegment only decides the log line. The second request is dispatched either way.
        if (DanmakuSegmentPlan.shouldSegment(durationMillis)) {
            viewModel.logger.d { "loadDanmakuList: segmented mode for $episodeTag (duration=${durationMillis}ms)" }
        }
        viewModel.dispatchAction(EpisodeAction.LoadEpisodeDanmaku(episodeKey, durationMillis))
    }
}
