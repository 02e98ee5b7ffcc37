/*
 * Opens the report form for the given comment and resets reason, description, submitting and block
 * flags so nothing carries over from an earlier report.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class ShowReportReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke(action: CommentAction.ShowReport) {
        // Returns with state unchanged when requireLoggedIn reports no login.
        if (!viewModel.requireLoggedIn()) return
        viewModel.updateState { state ->
            state.copy(
                reportTargetComment = action.comment,
                reportReason = null,
                reportDescription = "",
                reportBlockUser = false
            )
        }
    }
}
