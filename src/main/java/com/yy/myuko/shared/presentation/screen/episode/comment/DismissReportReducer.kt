/*
 * Closes the report form by clearing the target comment and resetting the reason, description and
 * block flag.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class DismissReportReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke() {
        // reportSubmitting is left as it is here, while ShowReport resets it.
        viewModel.updateState { state ->
            state.copy(
                reportTargetComment = null,
                reportReason = null,
                reportDescription = "",
                reportBlockUser = false
            )
        }
    }
}
