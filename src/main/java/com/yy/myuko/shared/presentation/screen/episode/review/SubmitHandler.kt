/*
 * Begins a submission by setting isSubmitting. The ChangeContent, SelectRating and
 * ToggleEditorExpanded handlers ignore their actions while this flag is set.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class SubmitHandler(private val spec: ReviewStateMachineSpec) {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.Submit,
    ): ChangedState<ReviewState> = when {
        // Login is checked first, so a logged-out user is prompted even when the draft could not
        // be submitted.
        !state.snapshot.isLoggedIn -> state.noChange().also { spec.requestLogin() }
        state.snapshot.videoId.isBlank() || !state.snapshot.canSubmit -> state.noChange()
        else -> state.mutate { copy(isSubmitting = true) }
    }
}
