/*
 * Opens the report sheet for another user's review after checking the id against the snapshot and
 * then the login flag.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 通報シートを開く（スナップショットから対象レビューを再解決。自レビュー・不明な id は無視）。
 * 未ログインなら [ReviewStateMachineSpec.requestLogin] を呼び出し、状態を変えない。
 */
internal class ShowReportReducer(
    private val spec: ReviewStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<ReviewState>,
        action: ReviewAction.ShowReport,
    ): ChangedState<ReviewState> {
        // Own reviews and unknown ids both return noChange before the login check, so requestLogin
        // runs only for a reportable review.
        val review =
            state.snapshot.reviews
                .firstOrNull { it.id == action.reviewId && !it.isOwn }
                ?: return state.noChange()
        if (!state.snapshot.isLoggedIn) {
            spec.requestLogin()
            return state.noChange()
        }
        val result = review
        // Closing the menu and resetting reason, description and block flag keeps input from an
        // earlier report out of this one.
        return state.mutate { copy(menuReviewId = null, reportReview = result.id, reportReason = null, reportDescription = "", reportBlockUser = false) }
    }
}
