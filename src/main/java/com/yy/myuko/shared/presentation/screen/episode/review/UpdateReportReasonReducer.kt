/*
 * Stores the chosen report reason, which SubmitReportReducer requires to be non-null, together
 * with a target review, before it starts a submission.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** 通報の理由入力を保持する。 */
internal object UpdateReportReasonReducer {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.UpdateReportReason,
    ): ChangedState<ReviewState> {
        val result = action
        return state.mutate { copy(reportReason = result.reason) }
    }
}
