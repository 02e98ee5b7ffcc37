/*
 * Switches the film list to another primary channel, but only when channels are resolved and the
 * requested id is both new and present among them. On a switch, every list, paging, filter, sort,
 * billing and sub-channel field returns to its starting value, so nothing from the old channel
 * carries over.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.category.model.FilmSort

/** Switches to a known, different primary channel and resets the list, filter and config state. */
class PrimaryChannelChangeReducer : Reducer<AllFilmState, AllFilmAction.ChangePrimaryChannel>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(
        action: AllFilmAction.ChangePrimaryChannel,
    ): ChangedState<AllFilmState> =
        if (
            snapshot.primaryChannelsLoadState !is PrimaryChannelsLoadState.Resolved ||
            action.categoryId == snapshot.categoryId ||
            snapshot.primaryChannels.none { category -> category.id == action.categoryId }
        ) {
            // Unresolved channels, the current id or an unknown id leave the state unchanged.
            noChange()
        } else {
            mutate {
                // isInitialConfigurationLoaded stays true while sort and billing go back to
                // Loading, so SubChannelChangeReducer still accepts sub-channel changes.
                copy(
                    categoryId = action.categoryId,
                    isLoading = true,
                    films = emptyList(),
                    listError = null,
                    selectedIndices = emptyMap(),
                    filterConfig = null,
                    endReached = false,
                    page = 1,
                    isRefreshing = false,
                    isLoadingMore = false,
                    selectedSort = FilmSort.Comprehensive,
                    selectedBilling = "all",
                    sortConfig = SortConfig.Loading,
                    billingConfig = BillingConfig.Loading,
                    subChannels = null,
                    subChannelsError = null,
                    subChannelId = null,
                    isInitialConfigurationLoaded = true,
                    isFilterConfigFailed = false,
                    filterRevalidation = null,
                    staleFilterRevalidation = null,
                )
            }
        }
}
