/*
 * Records the block-user choice from the report form and leaves the target, reason and description
 * as they were.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class UpdateReportBlockUserReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke(action: CommentAction.UpdateReportBlockUser) {
        viewModel.updateState { state ->
            state.copy(
                reportBlockUser = action.blockUser
            )
        }
    }
}
