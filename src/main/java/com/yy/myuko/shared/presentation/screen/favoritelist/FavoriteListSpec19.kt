/*
 * Handles BatchDelete by asking for confirmation. It posts the delete-confirm dialog effect and
 * always returns the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListSpec19(
    private val viewModel: FavoriteListViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.BatchDelete,
    ): ChangedState<FavoriteListState> {
        // With nothing selected, the action does nothing at all.
        if (state.snapshot.hasSelection) {
            viewModel.poseEffect(FavoriteListEffect.ShowDeleteConfirmDialog)
        }
        return state.noChange()
    }
}
