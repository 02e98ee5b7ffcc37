/*
 * A reset during submission changes nothing. Otherwise an edited draft is kept with the editor
 * closed, and an unedited one goes through clearEditor.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal fun resetChange(
    state: ChangeableState<ReviewState>
): ChangedState<ReviewState> = if (state.snapshot.isSubmitting) {
    state.noChange()
} else if (hasEditedDraft(state.snapshot)) {
    state.mutate { resetState(this) }
} else {
    state.mutate { clearEditor(this) }
}

// Closes the editor but keeps the edited draft
private fun resetState(state: ReviewState): ReviewState = state.copy(
    isEditorOpen = false,
    isDiscardConfirmVisible = false
)
