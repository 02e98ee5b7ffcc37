/*
 * Shows the first page from the use case's cache when one exists and reports a cache-sourced first
 * frame. Otherwise it loads page 1 through the view model's fetchData.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource

internal class FavoriteListSpec3Step1(
    private val viewModel: FavoriteListViewModel,
) {
    suspend operator fun invoke(state: ChangeableState<FavoriteListState>): ChangedState<FavoriteListState> {
        // A cached result is shown as a finished first page with isFromCache set and any earlier
        // error cleared.
        val cached = viewModel.getFavoriteListUseCase.cached()
        if (cached != null) {
            viewModel.firstFrameReporter.report(CacheFirstFrameSource.Cache)
            return state.mutate { withResult(cached) }
        }
        // With no cache, page 1 is fetched as a fresh load rather than a load-more.
        return viewModel.fetchData(state, 1, isLoadMoreAction = false)
    }

    private fun FavoriteListState.withResult(result: FavoriteListResult): FavoriteListState =
        copy(
            items = result.items,
            pageInfo = result.pageInfo,
            currentPage = 1,
            isLoading = false,
            hasLoaded = true,
            error = null,
            isFromCache = true,
        )
}
