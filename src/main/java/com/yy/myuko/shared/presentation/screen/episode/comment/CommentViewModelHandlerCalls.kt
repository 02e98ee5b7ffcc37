/*
 * The names under which the handler files call CommentViewModel's loading, reply and list
 * helpers, each handed on to the view model's own member.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.domain.comment.usecase.GetCommentEnabledUseCase
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import org.koin.core.Koin

internal val CommentViewModel.koin: Koin
    get() = getKoin()

internal suspend fun CommentViewModel.loadComments(page: Int, isRefresh: Boolean, showError: Boolean = true) {
    loadComments(page, isRefresh, showError)
}

/** Reloads the replies of the open detail comment in [sortBy] order. */
internal fun CommentViewModel.restartReplyLoad(detailCommentId: String, page: Int, sortBy: CommentSortType) {
    restartReplyLoad(rootCommentId = detailCommentId, page = page, sortType = sortBy)
}

internal fun CommentViewModel.updateDetailComment(
    detailComment: Comment?,
    commentId: String,
    transform: (Comment) -> Comment,
): Comment? = updateDetailComment(detailComment, commentId, transform)

internal fun CommentViewModel.removeReportedComments(
    comments: List<Comment>,
    commentId: String,
    targetAuthorId: String?,
): List<Comment> = removeReportedComments(comments, commentId, targetAuthorId)

internal suspend fun CommentViewModel.handleReplyPosted(rootId: String, newComment: Comment) {
    handleReplyPosted(rootId, newComment)
}

internal suspend fun runCommentEnabledCheck(
    getCommentEnabled: GetCommentEnabledUseCase,
    viewModel: CommentViewModel,
) {
    CommentEnabledLauncher(getCommentEnabled, viewModel)()
}

/** Drops the comment with [commentId] at any depth of the reply tree. */
internal fun List<Comment>.removeCommentById(commentId: String): List<Comment> =
    mapNotNull { comment ->
        when {
            comment.id == commentId -> null
            comment.replies.isNotEmpty() -> comment.copy(replies = comment.replies.removeCommentById(commentId))
            else -> comment
        }
    }
