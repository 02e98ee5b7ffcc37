/*
 * Starts a like toggle for a review in the loaded list by setting likingReviewId.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class ToggleLikeHandler(private val spec: ReviewStateMachineSpec) {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.ToggleLike,
    ): ChangedState<ReviewState> {
        val review = state.snapshot.reviews.firstOrNull { it.id == action.reviewId }
        return when {
            // Login is checked before the lookup, so a logged-out user is prompted even for an id
            // that is not in reviews.
            !state.snapshot.isLoggedIn -> state.noChange().also { spec.requestLogin() }
            review == null -> state.noChange()
            // One toggle at a time: while likingReviewId is set, other like actions are dropped.
            state.snapshot.likingReviewId != null -> state.noChange()
            else -> state.mutate { copy(likingReviewId = review.id) }
        }
    }
}
