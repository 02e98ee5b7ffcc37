/*
 * Turns one player sample into fetches for the danmaku segments still missing around the current
 * position, making one use-case call per segment in sequence. The gates read the view model's live
 * state, not the handler argument, and also check that the pool's player for the selected episode
 * is the sampling player. Each successful append carries the episode tag and the account session,
 * so the appended data can be matched to the episode and session it was fetched for. Failures only
 * produce a log line.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuSegmentPlan
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuLoadingState
import org.tallator.mediamp.MediampPlayer

/**
 * Loads the danmaku segments that the current playback position needs and dispatches each
 * loaded segment as an [EpisodeAction.InternalAppendDanmakuSegment].
 */
internal class ActiveDanmakuSegmentLoadLambda(
    private val viewModel: EpisodeViewModel,
) : suspend (
    @ParameterName("snapshot") State<EpisodeState.Active>,
    @ParameterName("proposedNextTriple") Triple<MediampPlayer, Long, Long>,
) -> Unit {
    override suspend fun invoke(snapshot: State<EpisodeState.Active>, proposedNextTriple: Triple<MediampPlayer, Long, Long>) {
        // The first Long is treated as the playback position and the second as the player's
        // reported duration.
        val (player, positionMillis, playerDurationMillis) = proposedNextTriple
        // Reads the current state at the moment of the call, so a switch that happened after the
        // sample was taken is seen.
        val activeState = viewModel.state.value as? EpisodeState.Active ?: return
        val selection = activeState.playback.selection ?: return
        val episodeTag = EpisodeViewModel.episodeTag(selection.episodeName, selection.episodeNum)
        // Only use the duration if it belongs to this episode's player.
        val durationMillis = matchingEpisodeDurationMillis(
            episodeTag,
            viewModel._activePlayerSession.value.episodeTag,
            viewModel.playerPool.peek(episodeTag) === player,
            playerDurationMillis,
        ) ?: return
        val loadedState = activeState.danmaku
        // If the loaded danmaku belongs to another episode, is not in segmented mode, or is
        // disabled, no segment is fetched.
        if (loadedState.currentEpisodeTag != episodeTag || loadedState.loadingState !is DanmakuLoadingState.Segmented || !loadedState.isEnabled) return
        val loadedSegments = loadedState.loadedSegments
        val segmentsToLoad = DanmakuSegmentPlan.segmentsToLoad(positionMillis, loadedSegments, durationMillis)
        if (segmentsToLoad.isEmpty()) return
        val episodeKey = selection.toEpisodeKey(activeState.videoId)
        // Captured once, so every append from this call carries the same session.
        val session = loadedState.accountSession
        // Segments are fetched one after another, and a failed one does not stop the rest.
        for (segment in segmentsToLoad) {
            val window = DanmakuSegmentPlan.segmentWindow(segment)
            // The window's first and last values become the request's from and to bounds.
            val from = window.first
            val to = window.last
            // On failure no action is dispatched for that segment.
            viewModel.getDanmakuListUseCase(episodeKey, from, to).fold(
                onSuccess = { list ->
                    viewModel.logger.d { "danmakuSegment: loaded seg=$segment count=${list.size} window=[$from,$to]" }
                    val uiItems = list.map { it.toUiModel() }
                    viewModel.dispatchAction(
                        EpisodeAction.InternalAppendDanmakuSegment(
                            episodeTag = episodeTag,
                            danmaku = uiItems,
                            segmentIndex = segment,
                            accountSession = session,
                        )
                    )
                },
                onFailure = { error ->
                    viewModel.logger.w { "danmakuSegment: seg=$segment failed: ${error.message}" }
                },
            )
        }
    }
}
