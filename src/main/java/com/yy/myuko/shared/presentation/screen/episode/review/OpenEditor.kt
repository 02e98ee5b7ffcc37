/*
 * Opens the review editor for a logged-in user, while a logged-out user instead triggers
 * requestLogin and the state stays unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.review.model.VideoReview

internal fun ReviewStateMachineSpec.openEditorChange(
    state: ChangeableState<ReviewState>,
    action: ReviewAction.OpenEditor
): ChangedState<ReviewState> {
    val ownReview = state.snapshot.ownReview
    return if (!state.snapshot.isLoggedIn) {
        requestLogin()
        state.noChange()
    } else {
        state.mutate { openEditor(ownReview, action, this) }
    }
}

/**
 * When a draft is still pending for the user's review, the draft is kept and only a preselected
 * rating overrides its rating. Otherwise the editor is filled from ownReview, or left empty with
 * no editingReviewId when there is none.
 */
private fun openEditor(
    ownReview: VideoReview?,
    action: ReviewAction.OpenEditor,
    state: ReviewState
): ReviewState = if (hasPendingDraftFor(state, ownReview)) {
    state.copy(
        isEditorOpen = true,
        isDiscardConfirmVisible = false,
        draftRating = action.preselectedRating ?: state.draftRating,
        submitErrorMessage = null
    )
} else {
    state.copy(
        isEditorOpen = true,
        isDiscardConfirmVisible = false,
        draftRating = action.preselectedRating ?: ownReview?.rating,
        draftContent = ownReview?.content.orEmpty(),
        editingReviewId = ownReview?.id,
        submitErrorMessage = null
    )
}
