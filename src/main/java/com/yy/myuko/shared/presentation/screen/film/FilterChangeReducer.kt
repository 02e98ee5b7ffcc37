/*
 * Records the chosen option index for one filter dimension and restarts paging at page 1, ignoring
 * the change while the filter config is still loading.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** Applies a dimension selection and restarts the list from the first page. */
class FilterChangeReducer : Reducer<AllFilmState, AllFilmAction.ChangeFilter>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(
        action: AllFilmAction.ChangeFilter,
    ): ChangedState<AllFilmState> =
        if (snapshot.isFilterConfigLoading) {
            noChange()
        } else {
            mutate {
                // Map plus replaces an earlier index for the same dimension: {a=0} + (a to 2)
                // gives {a=2}, and other dimensions keep theirs.
                copy(
                    isLoading = true,
                    selectedIndices = selectedIndices + (action.dimensionId to action.optionIndex),
                    endReached = false,
                    page = 1,
                    isLoadingMore = false,
                )
            }
        }
}
