/*
 * Puts the user's own review into edit mode when the action's id matches ownReview, and ignores
 * every other id. The editor always starts collapsed and any earlier actionError is cleared.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class EditHandler(private val spec: ReviewStateMachineSpec) {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.Edit,
    ): ChangedState<ReviewState> {
        val target = state.snapshot.ownReview
        return when {
            target == null || target.id != action.reviewId -> state.noChange()
            else -> {
                // Unlike Delete and Submit, a logged-out user still enters edit mode after the
                // login request is made.
                if (!state.snapshot.isLoggedIn) spec.requestLogin()
                // Only the second branch overwrites rating, draftContent and editingReviewId with
                // the review's stored values.
                state.mutate {
                    // 这条评价已有未发布的草稿时只进入编辑态并保留草稿，
                    // 否则载入原评分和原内容。
                    if (hasPendingDraftFor(target)) copy(
                        isEditing = true,
                        isEditorExpanded = false,
                        actionError = null,
                    )
                    else copy(
                        isEditing = true,
                        isEditorExpanded = false,
                        rating = target.rating,
                        draftContent = target.content,
                        editingReviewId = target.id,
                        actionError = null,
                    )
                }
            }
        }
    }
}
