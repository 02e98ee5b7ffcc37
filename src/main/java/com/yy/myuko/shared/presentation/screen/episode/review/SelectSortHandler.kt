/*
 * Switches the review sort order and calls restartLoad; picking the order that is already active
 * changes nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class SelectSortHandler {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.SelectSort,
    ): ChangedState<ReviewState> = when {
        state.snapshot.sortType == action.sortType -> state.noChange()
        else -> state.mutate {
            // restartLoad runs on the copy that already holds the new sortType.
            copy(sortType = action.sortType).restartLoad()
        }
    }
}
