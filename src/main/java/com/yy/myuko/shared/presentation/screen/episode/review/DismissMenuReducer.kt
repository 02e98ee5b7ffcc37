/*
 * Closes the review overflow menu by clearing menuReviewId; any open report sheet and its input
 * stay as they were.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** オーバーフローのポップアップを閉じる（`menuReviewId` のみを `null` にする）。 */
internal object DismissMenuReducer {
    /**
     * The action carries no data, so this always produces a change.
     */
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.DismissMenu,
    ): ChangedState<ReviewState> = state.mutate { copy(menuReviewId = null) }
}
