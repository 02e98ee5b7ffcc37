/*
 * Stores the report description exactly as given, replacing the earlier text; no trimming or
 * length check happens here.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class UpdateReportDescriptionReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke(action: CommentAction.UpdateReportDescription) {
        viewModel.updateState { state ->
            state.copy(
                reportDescription = action.description
            )
        }
    }
}
