/*
 * Closes the comment action menu by clearing the open comment id.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class HideMenuReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke() {
        viewModel.updateState { it.copy(menuVisibleCommentId = null) }
    }
}
