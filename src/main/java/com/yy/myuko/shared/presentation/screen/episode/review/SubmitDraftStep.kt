/*
 * Packages the spec's submitDraft transition as a callable step for the review state machine.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class SubmitDraftStep(
    private val spec: ReviewStateMachineSpec,
) {
    /**
     * Suspends until the spec returns the resulting ChangedState, adding no logic of its own.
     */
    suspend operator fun invoke(state: ChangeableState<ReviewState>): ChangedState<ReviewState> = spec.submitDraft(state)
}
