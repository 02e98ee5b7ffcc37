/*
 * Stores the reason picked in the report form and leaves the target comment and typed description
 * as they were.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class UpdateReportReasonReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke(action: CommentAction.UpdateReportReason) {
        viewModel.updateState { state ->
            state.copy(
                reportReason = action.reason
            )
        }
    }
}
