/*
 * Reducer for draft text: input is ignored while a submit is in flight; otherwise the draft keeps
 * at most 200 characters and a flag records whether the typed text went past that limit.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

class ChangeContentHandler {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.ChangeContent,
    ): ChangedState<ReviewState> {
        return when {
            state.snapshot.isSubmitting -> state.noChange()
            else -> {
                // A 250-character input stores its first 200 characters with isContentOverLimit
                // true, while exactly 200 keeps all of them with false.
                val clamped = action.content.take(200)
                val isOverLimit = action.content.length > 200
                when {
                    state.snapshot.draftContent == clamped && state.snapshot.isContentOverLimit == isOverLimit ->
                        state.noChange()
                    else -> state.mutate {
                        copy(draftContent = clamped, isContentOverLimit = isOverLimit)
                    }
                }
            }
        }
    }
}
