/*
 * Marks the user's own review for deletion by setting deletingReviewId and clearing actionError,
 * but only when the action's id matches ownReview.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class DeleteHandler(private val spec: ReviewStateMachineSpec) {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.Delete,
    ): ChangedState<ReviewState> {
        val target = state.snapshot.ownReview
        return when {
            // The id check runs first, so a mismatched id never triggers a login request.
            target == null || target.id != action.reviewId -> state.noChange()
            !state.snapshot.isLoggedIn -> state.noChange().also { spec.requestLogin() }
            // Only one deletion at a time: while deletingReviewId is set, further requests are
            // dropped.
            state.snapshot.deletingReviewId != null -> state.noChange()
            else -> state.mutate { copy(deletingReviewId = target.id, actionError = null) }
        }
    }
}
