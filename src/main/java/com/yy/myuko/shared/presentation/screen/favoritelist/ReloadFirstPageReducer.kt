/*
 * Fetches page 1 through the view model's fetchData with item reset and favorited-cache clearing.
 * The next-page path instead passes clearFavoritedCache false and no resetItems.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 重新拉取第 1 页。复用 fetchData。
 */
internal class ReloadFirstPageReducer(
    private val viewModel: FavoriteListViewModel
) {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>
    ): ChangedState<FavoriteListState> = viewModel.fetchData(
        oldState = state,
        page = 1,
        resetItems = true,
        clearFavoritedCache = true
    )
}
