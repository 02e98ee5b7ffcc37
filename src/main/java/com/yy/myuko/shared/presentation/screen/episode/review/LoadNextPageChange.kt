/*
 * Wraps ReviewStateMachineSpec.loadNextPage so the state machine can invoke page loading with only
 * the current state.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 次ページを読み込む。 */
internal class LoadNextPageChange(
    private val spec: ReviewStateMachineSpec,
) {
    /**
     * No paging logic lives here; the spec's result is returned unchanged.
     */
    suspend operator fun invoke(state: ChangeableState<ReviewState>): ChangedState<ReviewState> =
        spec.loadNextPage(state)
}
