/*
 * Stores the chosen rating unless a submit is in progress, in which case the state is returned
 * unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class SelectRatingHandler {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.SelectRating,
    ): ChangedState<ReviewState> = when {
        state.snapshot.isSubmitting -> state.noChange()
        else -> state.mutate { copy(rating = action.rating) }
    }
}
