/*
 * Handles Load by setting isLoading and clearing errorMessage. It starts no fetch itself, and the
 * existing items stay in place.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListSpec4 {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.Load,
    ): ChangedState<FavoriteListState> = state.mutate { withLoading() }

    private fun FavoriteListState.withLoading(): FavoriteListState =
        copy(isLoading = true, errorMessage = null)
}
