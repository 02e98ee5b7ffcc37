/*
 * Retries a failed load: only when the last load ended with an error and no load is running does
 * it restart loading through restartLoad.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal fun retryChange(
    state: ChangeableState<ReviewState>
): ChangedState<ReviewState> = if (
    state.snapshot.isLoading || state.snapshot.loadErrorMessage == null
) {
    state.noChange()
} else {
    state.mutate { retryLoad(this) }
}

private fun retryLoad(state: ReviewState): ReviewState =
    restartLoad(state)
