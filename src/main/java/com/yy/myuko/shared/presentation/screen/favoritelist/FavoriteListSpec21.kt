/*
 * Handles CancelBatchDelete by returning the state unchanged. Selection, edit mode and the confirm
 * flag stay as they were, and no effect is posted.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListSpec21 {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.CancelBatchDelete,
    ): ChangedState<FavoriteListState> = state.noChange()
}
