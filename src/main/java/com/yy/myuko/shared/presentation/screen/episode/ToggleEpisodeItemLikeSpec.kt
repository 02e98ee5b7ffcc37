/*
 * Toggles the like on one episode of the current video. After the online-interaction check and a
 * positive episode number check, it calls the toggle use case with the video id, the episode
 * number and the action's playerCode. A Right status is written into the Active state through
 * withToggleEpisodeItemLikeResult. A Left error is logged, shown on the page toaster as a mapped
 * message, and leaves the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.episode.model.EpisodeItemLikeStatus
import com.yy.myuko.shared.presentation.toast.ToastMessage

/**
 * Toggle 单集 like mutation。
 *
 *
 * Success → `withToggleEpisodeItemLikeResult` 写回 state；
 * Failure → log + page toaster，不改 state。
 */
internal class ToggleEpisodeItemLikeSpec(private val viewModel: EpisodeViewModel) {

    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        like: EpisodeAction.ToggleEpisodeItemLike,
    ): ChangedState<EpisodeState> {
        if (viewModel.interceptUnavailableOnlineInteraction(state.snapshot)) return state.noChange()
        val episodeNum = like.episodeNum
        // Episode numbers of 0 or below return noChange before the use case is called.
        if (episodeNum <= 0) return state.noChange()
        val result = viewModel.toggleEpisodeItemLikeUseCase(
            videoId = state.snapshot.videoId,
            episodeNum = episodeNum,
            playerCode = like.playerCode,
        )
        return when (result) {
            is Either.Right -> {
                val status = result.value
                state.mutate { applyToggleLikeResult(status, this) }
            }
            is Either.Left -> {
                viewModel.logger.w { "toggleEpisodeItemLike failed: episodeNum=$episodeNum error=${result.value}" }
                viewModel.pageToaster.show(ToastMessage.map(result.value.message))
                state.noChange()
            }
        }
    }

    private companion object {

        fun applyToggleLikeResult(
            status: EpisodeItemLikeStatus,
            active: EpisodeState.Active,
        ): EpisodeState.Active {
            // This spec does not flip the like flag itself; it relies on the status the use case
            // returned.
            return active.withToggleEpisodeItemLikeResult(status)
        }
    }
}
