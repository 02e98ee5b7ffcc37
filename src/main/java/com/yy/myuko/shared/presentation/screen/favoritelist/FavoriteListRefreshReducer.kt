/*
 * Handles a Refresh action by only raising isPullToRefresh; this reducer fetches nothing and never
 * reads the action's contents.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListRefreshReducer {
    suspend fun invoke(
        state: ChangeableState<FavoriteListState>, refresh: FavoriteListAction.Refresh,
    ): ChangedState<FavoriteListState> = state.mutate {
        copy(
            isPullToRefresh = true,
        )
    }
}
