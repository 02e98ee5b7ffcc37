/*
 * Turns pull-to-refresh into either failed-load recovery or a page-1 reload, setting isRefreshing
 * in both cases.
 */
package com.yy.myuko.shared.presentation.screen.film

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** Maps pull-to-refresh onto revalidation or failed-load recovery. */
class RefreshReducer(private val model: AllFilmViewModel) : Reducer<AllFilmState, AllFilmAction.Refresh>() {
    override suspend fun ChangeableState<AllFilmState>.reduce(
        action: AllFilmAction.Refresh,
    ): ChangedState<AllFilmState> =
        mutate {
            if (isListLoadFailed) {
                // isRefreshing is set after recovery, so whatever state the view model returns,
                // the flag ends up true.
                model.retryFailedLoad(this).copy(isRefreshing = true)
            } else {
                // A stale revalidation, if any, becomes the pending one and is cleared; loaded
                // films remain during the reload.
                copy(
                    isLoading = true,
                    page = 1,
                    isRefreshing = true,
                    isLoadingMore = false,
                    filterRevalidation = staleFilterRevalidation ?: filterRevalidation,
                    staleFilterRevalidation = null,
                )
            }
        }
}
