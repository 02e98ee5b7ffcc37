/*
 * Loads the like status of one episode of the current video and merges it into the Active state.
 * Local-only videos and episode numbers of zero or below return noChange without calling the use
 * case. A Right engagement is mapped into an episode item UI state, and its like states are added
 * onto those already held. A Left error is only logged as a warning and leaves the state
 * unchanged, so a failed load keeps any like states loaded earlier.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.engagement.EngagementUiMapper
import com.yy.myuko.shared.presentation.screen.episode.engagement.EpisodeItemEngagementUiState

/**
 * 集内单集 like 状态加载 mutation。
 *
 *
 * 语义：成功时把单集点赞状态合并进 state；单集失败只 log（`logger.w`），不改 state（`noChange`）。
 */
internal class LoadEpisodeItemLikeStatusSpec(private val viewModel: EpisodeViewModel) {

    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        status: EpisodeAction.LoadEpisodeItemLikeStatus,
    ): ChangedState<EpisodeState> {
        // 仅本地视频无单集线上状态可拉。
        if (state.snapshot.isLocalOnlyVideo) return state.noChange()
        val episodeNum = status.episodeNum
        // Only positive episode numbers are fetched; 0 or -1 stop here before any network use case
        // call.
        if (episodeNum <= 0) return state.noChange()
        return when (val result = viewModel.getEpisodeItemEngagementUseCase(state.snapshot.videoId, episodeNum)) {
            is Either.Right -> {
                val engagement = result.value
                // The mapper gets the episode number from the returned engagement, not the one
                // from the action.
                val uiState = EngagementUiMapper.mapEpisodeItem(
                    videoId = state.snapshot.videoId,
                    episodeNum = engagement.episodeNum,
                    isLiked = engagement.isLiked,
                    likeCount = engagement.likeCount,
                )
                state.mutate {
                    withEpisodeItemLikeStates(uiState, this)
                }
            }
            is Either.Left -> {
                viewModel.logger.w { "getEpisodeItemEngagement failed: episodeNum=$episodeNum error=${result.value}" }
                state.noChange()
            }
        }
    }

    private companion object {

        fun withEpisodeItemLikeStates(
            state: EpisodeItemEngagementUiState,
            active: EpisodeState.Active,
        ): EpisodeState.Active {
            // Combines the existing like states with the new ones through +, so states already
            // held for other episodes stay in place.
            return active.copy(episodeItemLikeStates = active.episodeItemLikeStates + state.episodeItemLikeStates)
        }
    }
}
