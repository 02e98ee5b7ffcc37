/*
 * Handles ToggleSelectAll by flipping the selection between none and every loaded item, then
 * writing that set into selectedIds.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListSpec18 {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.ToggleSelectAll,
    ): ChangedState<FavoriteListState> {
        val selectedIds =
            if (state.snapshot.isAllSelected) {
                emptySet()
            } else {
                state.snapshot.items.map { it.id }.toSet()
            }
        return state.mutate { withSelectedIds(selectedIds) }
    }

    private fun FavoriteListState.withSelectedIds(selectedIds: Set<String>): FavoriteListState =
        copy(selectedIds = selectedIds)
}
