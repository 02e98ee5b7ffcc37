/*
 * Marks a report as submitting by setting isSubmittingReport; this reducer sends nothing itself.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 通報を送信 … `isSubmittingReport = true` にする。対象か理由が無い/送信中なら無視。
 * 未ログインなら requestLogin を呼び出し、状態を変えない。
 */
internal class SubmitReportReducer(
    private val spec: ReviewStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.SubmitReport,
    ): ChangedState<ReviewState> {
        // Login is checked first, so a logged-out user gets requestLogin even when the form is
        // empty or already sending.
        if (!state.snapshot.isLoggedIn) {
            spec.requestLogin()
            return state.noChange()
        }
        // Both a target and a reason are required, and the isSubmittingReport check stops a
        // repeated submit from starting a second submission.
        val start =
            state.snapshot.reportReview != null &&
                state.snapshot.reportReason != null &&
                !state.snapshot.isSubmittingReport
        return if (start) state.mutate { copy(isSubmittingReport = true) } else state.noChange()
    }
}
