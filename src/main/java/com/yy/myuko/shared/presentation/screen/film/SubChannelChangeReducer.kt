/*
 * Moves to another sub-channel once initial configuration is loaded, clearing filter selections
 * and both pending filter revalidations and restarting paging at page 1.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** Switches the sub-channel once the initial configuration is loaded and resets the filter selection. */
class SubChannelChangeReducer : Reducer<AllFilmState, AllFilmAction.ChangeSubChannel>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(
        action: AllFilmAction.ChangeSubChannel,
    ): ChangedState<AllFilmState> =
        if (!snapshot.isInitialConfigurationLoaded || action.subChannelId == snapshot.subChannelId) {
            // Choosing the current sub-channel again, or any choice before initial configuration
            // loads, changes nothing.
            noChange()
        } else {
            mutate {
                // Unlike a primary-channel switch, this keeps sort, billing and the sub-channel
                // list.
                copy(
                    isLoading = true,
                    selectedIndices = emptyMap(),
                    endReached = false,
                    page = 1,
                    isLoadingMore = false,
                    subChannelId = action.subChannelId,
                    isInitialConfigurationLoaded = true,
                    filterRevalidation = null,
                    staleFilterRevalidation = null,
                )
            }
        }
}
