/*
 * Opens the overflow menu for one review, but only when that review's id appears in the current
 * snapshot's list.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** `ShowMenu` オーバーフローを表示する。スナップショットに対象レビューが無ければメニューを出さない。 */
internal object ShowMenuReducer {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.ShowMenu,
    ): ChangedState<ReviewState> =
        if (state.snapshot.reviews.any { it.id == action.reviewId }) {
            val result = action
            state.mutate { copy(menuReviewId = result.reviewId) }
        } else {
            state.noChange()
        }
}
