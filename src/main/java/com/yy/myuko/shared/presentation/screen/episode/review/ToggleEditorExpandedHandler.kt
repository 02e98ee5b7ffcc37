/*
 * Flips isEditorExpanded unless a submit is in flight. EditHandler resets the flag to false when
 * editing starts.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class ToggleEditorExpandedHandler {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.ToggleEditorExpanded,
    ): ChangedState<ReviewState> = when {
        state.snapshot.isSubmitting -> state.noChange()
        else -> state.mutate { copy(isEditorExpanded = !isEditorExpanded) }
    }
}
