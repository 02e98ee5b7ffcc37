/*
 * Handles a Retry action by setting isLoading and clearing emptyHint; this reducer starts no fetch
 * itself and ignores the action's contents.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class FavoriteListRetryReducer {
    suspend fun invoke(
        state: ChangeableState<FavoriteListState>, retry: FavoriteListAction.Retry,
    ): ChangedState<FavoriteListState> = state.mutate {
        copy(
            isLoading = true,
            emptyHint = null,
        )
    }
}
