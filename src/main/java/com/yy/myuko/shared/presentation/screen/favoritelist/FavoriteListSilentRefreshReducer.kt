package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListSilentRefreshReducer(
    private val model: FavoriteListViewModel,
) {
    suspend fun invoke(
        state: ChangeableState<FavoriteListState>,
        refresh: FavoriteListAction.SilentRefresh,
    ): ChangedState<FavoriteListState> {
        // The first resume is only recorded; it does not trigger a silent refresh.
        if (!model.hasReceivedFirstResume) {
            model.hasReceivedFirstResume = true
            // The flag lives on the model rather than in state, so only the first call returns
            // here.
            return state.noChange()
        }

        // Skip while any other loading, deleting or editing is in progress.
        val current = state.snapshot
        // Checking isSilentRefreshing too keeps a later resume from starting an overlapping silent
        // refresh.
        return if (
            current.isLoading ||
            current.isPullToRefresh ||
            current.isLoadingMore ||
            current.isBatchDeleting ||
            current.isEditing ||
            current.isSilentRefreshing
        ) {
            state.noChange()
        } else {
            // Sets only isSilentRefreshing and leaves isLoading untouched.
            state.mutate {
                copy(
                    isSilentRefreshing = true,
                )
            }
        }
    }
}
