/*
 * Fetches the comment-enabled flag through the use case and stores it in state, logging when
 * comments are turned off.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.comment.usecase.GetCommentEnabledUseCase

internal class CommentEnabledLauncher(
    private val getCommentEnabled: GetCommentEnabledUseCase,
    private val viewModel: CommentViewModel
) {

    suspend operator fun invoke() {
        val enabled = getCommentEnabled()
        if (!enabled) {
            CommentLogger.i { "comment.config enabled=false,隐藏讨论区与评论输入框" }
        }
        // Written in both cases, so a true result also overwrites an earlier false.
        viewModel.updateState { it.copy(commentEnabled = enabled) }
    }
}
