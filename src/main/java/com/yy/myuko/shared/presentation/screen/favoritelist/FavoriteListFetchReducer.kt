/*
 * Starts the favorite list load by delegating to the view model's fetchData for page 1, flagged as
 * an automatic rather than a manual retry.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListFetchReducer(
    private val model: FavoriteListViewModel,
) {
    suspend fun invoke(
        state: ChangeableState<FavoriteListState>,
    ): ChangedState<FavoriteListState> = model.fetchData(
        state = state,
        page = 1,
        isManualRetry = false,
    )
}
