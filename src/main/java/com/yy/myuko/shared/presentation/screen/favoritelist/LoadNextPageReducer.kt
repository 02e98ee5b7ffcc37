/*
 * Asks the view model's fetchData for the page after the current pageIndex and keeps the favorited
 * cache. For example, pageIndex 3 requests page 4.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 加载下一页。复用 fetchData。
 */
internal class LoadNextPageReducer(
    private val viewModel: FavoriteListViewModel
) {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>
    ): ChangedState<FavoriteListState> = viewModel.fetchData(
        oldState = state,
        page = state.snapshot.pageIndex + 1,
        clearFavoritedCache = false
    )
}
