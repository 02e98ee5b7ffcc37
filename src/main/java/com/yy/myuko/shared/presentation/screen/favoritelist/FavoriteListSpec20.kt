/*
 * Handles ConfirmBatchDelete by setting isDeleteConfirmed on the state, but only while a selection
 * exists.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListSpec20 {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.ConfirmBatchDelete,
    ): ChangedState<FavoriteListState> {
        // With no selection there is nothing to delete, so the state comes back unchanged and the
        // flag stays as it was.
        if (!state.snapshot.hasSelection) return state.noChange()
        return state.mutate { withDeleteConfirmed() }
    }

    private fun FavoriteListState.withDeleteConfirmed(): FavoriteListState =
        copy(isDeleteConfirmed = true)
}
