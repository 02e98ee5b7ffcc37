/*
 * Opens a tapped favorite. The view model's entry gate must admit the call, then the use case
 * resolves a target and a navigation effect is posted. The list state itself never changes.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.favorite.usecase.FavoriteEntryTarget

/**
 * 点击条目进入目标页：VM 级防抖 (favoriteEntryGate.tryBegin) + 调用 use case 拿 FavoriteEntryTarget + 导航。
 */
internal class OpenFavoriteReducer(
    private val viewModel: FavoriteListViewModel
) {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.OpenFavorite
    ): ChangedState<FavoriteListState> {
        // If the gate refuses, no target is resolved and no effect is posted.
        if (!viewModel.favoriteEntryGate.tryBegin()) return state.noChange()
        try {
            val target: FavoriteEntryTarget = viewModel.resolveFavoriteEntryUseCase(action.favorite)
            viewModel.favoriteEntryGate.markNavigated()
            viewModel.poseEffect(FavoriteListEffect.NavigateToEpisode(target))
        } finally {
            // This runs even when the use case throws, so the gate is always ended. markNavigated
            // is reached only after a target has been resolved.
            viewModel.favoriteEntryGate.end()
        }
        return state.noChange()
    }
}
