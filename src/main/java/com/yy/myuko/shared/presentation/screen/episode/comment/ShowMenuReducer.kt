/*
 * Marks which comment's action menu is open; a new id replaces any menu that is already open.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class ShowMenuReducer(
    private val viewModel: CommentViewModel
) {

    operator fun invoke(action: CommentAction.ShowMenu) {
        viewModel.updateState { it.copy(menuVisibleCommentId = action.commentId) }
    }
}
