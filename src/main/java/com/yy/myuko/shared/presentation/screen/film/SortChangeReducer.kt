/*
 * Applies a new sort without any guard and restarts the list at page 1 with a fresh load.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** Applies a sort and restarts the list from the first page. */
class SortChangeReducer : Reducer<AllFilmState, AllFilmAction.ChangeSort>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(
        action: AllFilmAction.ChangeSort,
    ): ChangedState<AllFilmState> =
        mutate {
            // Filters, billing and already loaded films are kept; only the paging flags reset
            // alongside the new sort.
            copy(
                isLoading = true,
                endReached = false,
                page = 1,
                isLoadingMore = false,
                selectedSort = action.sort,
            )
        }
}
