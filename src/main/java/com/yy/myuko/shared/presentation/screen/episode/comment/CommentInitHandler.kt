/*
 * Starts the comment screen for an episode: it stores the video id and episode number with the
 * refresh flag set, runs a comment-enabled check in the background when its use case resolves, and
 * loads the first page.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.comment.usecase.GetCommentEnabledUseCase
import kotlinx.coroutines.launch

internal class CommentInitHandler(
    private val viewModel: CommentViewModel,
) {
    suspend operator fun invoke(action: CommentAction.Init) {
        viewModel.updateState { reduceInit(action) }
        // The use case is optional: skip the enabled check when Koin has no binding for it.
        val getCommentEnabledUseCase =
            viewModel.koin.scopeRegistry.rootScope
                .getOrNull<GetCommentEnabledUseCase>()
        if (getCommentEnabledUseCase != null) {
            // Launched rather than awaited, so the first page load below does not wait for the
            // enabled check.
            viewModel.backgroundScope.launch {
                runCommentEnabledCheck(getCommentEnabledUseCase, viewModel)
            }
        }
        viewModel.loadComments(page = 1, isRefresh = true, false)
    }

    private companion object {
        fun CommentState.reduceInit(action: CommentAction.Init): CommentState =
            copy(
                videoId = action.videoId,
                episodeNum = action.episodeNum,
                isPullToRefresh = true,
            )
    }
}
