/*
 * Toggles the favorite state of the current video. It stops when online interaction is intercepted
 * or a favorite request is already loading, then calls the toggle use case with the current
 * favorited flag and favoriteId. On Right it shows a centered success toast whose copy depends on
 * the new favorited flag, and applies the result together with the flag read before the call. On
 * Left it shows a mapped error toast and applies the error using the favorite state captured
 * before the call.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus
import com.yy.myuko.shared.presentation.toast.FavoriteToastCopy
import com.yy.myuko.shared.presentation.toast.ToastMessage

/**
 * 切换收藏 mutation。
 *
 *
 * 语义：`viewModel.toggleFavoriteUseCase` → Either 双路径：Success → 派发成功态 toast +
 * `withToggleFavoriteResult`；Failure → `viewModel.pageToaster.show(map(error.message))` +
 * `withToggleFavoriteError`。
 *
 * 用户文案经 typed [FavoriteError] + [ToastMessage] 映射。
 */
internal class ToggleFavoriteSpec(private val viewModel: EpisodeViewModel) {

    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        favorite: EpisodeAction.ToggleFavorite,
    ): ChangedState<EpisodeState> {
        if (viewModel.interceptUnavailableOnlineInteraction(state.snapshot)) return state.noChange()
        val current = state.snapshot.favoriteState
        // **竞态防护**：in-flight 期间丢弃后续事件，避免双触发。
        if (current.isLoading) return state.noChange()

        // Captured before the suspend call, so the result is applied against the value the toggle
        // started from, e.g. false when the user is adding a favorite.
        val previousFavorited = current.isFavorited
        val result = viewModel.toggleFavoriteUseCase(
            videoId = state.snapshot.videoId,
            isFavorited = current.isFavorited,
            favoriteId = current.favoriteId,
        )
        return when (result) {
            is Either.Right -> {
                val status = result.value
                // The success toast goes through the global Toaster, while the failure path uses
                // the page toaster.
                Toaster.succeed(
                    message = FavoriteToastCopy.of(status.isFavorited),
                    config = ToastConfig(position = ToastPosition.Center),
                )
                state.mutate { applyToggleFavoriteResult(status, previousFavorited, this) }
            }
            is Either.Left -> {
                viewModel.pageToaster.show(ToastMessage.map(result.value.message))
                // Passes current, the favorite state read before the call, not a fresh read of the
                // state.
                state.mutate { applyToggleFavoriteError(current, this) }
            }
        }
    }

    private companion object {

        fun applyToggleFavoriteResult(
            status: FavoriteStatus,
            previousFavorited: Boolean,
            active: EpisodeState.Active,
        ): EpisodeState.Active {
            return active.withToggleFavoriteResult(status, previousFavorited)
        }

        fun applyToggleFavoriteError(
            state: FavoriteUiState,
            active: EpisodeState.Active,
        ): EpisodeState.Active {
            return active.withToggleFavoriteError(state)
        }
    }
}
