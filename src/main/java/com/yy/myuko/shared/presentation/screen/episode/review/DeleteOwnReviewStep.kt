/*
 * Packages the spec's deleteOwnReview transition as a callable step for the review state machine.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class DeleteOwnReviewStep(
    private val spec: ReviewStateMachineSpec,
) {
    /**
     * Passes the changeable state straight through, so any behavior on failure comes from the
     * spec.
     */
    suspend operator fun invoke(state: ChangeableState<ReviewState>): ChangedState<ReviewState> = spec.deleteOwnReview(state)
}
