/*
 * Loads one page of replies under a root comment and merges it into the comment state, guarding
 * against stale results. A page is applied only if the requesting account session is still current
 * and canApplyReplyLoad accepts its generation, root and sort. An error is shown only under the
 * same session check and shouldSurfaceReplyLoadError.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.comment.repository.CommentPage
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun CommentViewModel.restartReplyLoad(
    scope: CoroutineScope,
    rootId: String,
    pageIndex: Int,
    sortBy: CommentSortType,
    generation: Long,
    requestSession: AccountSessionSnapshot,
) {
    try {
        // The page size is left at the use case's default.
        getCommentRepliesUseCase(rootId, pageIndex, sortBy = sortBy).fold(
            ifLeft = {
                if (accountSessionTracker.isCurrent(
                        requestSession,
                        authRepository.loginState.value,
                    ) &&
                    shouldSurfaceReplyLoadError(generation, rootId, sortBy)
                ) {
                    tryPoseEffect(CommentEffect.ShowMessage("加载回复失败"))
                }
            },
            ifRight = { page ->
                if (accountSessionTracker.isCurrent(
                        requestSession,
                        authRepository.loginState.value,
                    )
                ) {
                    // Page 1 replaces the shown replies and any later page is appended, so
                    // reloading from the start discards earlier pages.
                    val append = pageIndex > 1
                    updateState { current ->
                        applyReplyPage(generation, rootId, sortBy, page, append, pageIndex, current)
                    }
                }
            },
        )
    } finally {
        // A newer load may have started in the meantime, so the generation and the job identity
        // must both match. Without this, a cancelled older run could clear the newer run's loading
        // flag and job.
        if (replyLoadGeneration == generation && replyLoadJob === scope.coroutineContext[Job]) {
            updateState { s -> s.copy(isLoadingReplies = false) }
            replyLoadJob = null
        }
    }
}

private fun CommentViewModel.applyReplyPage(
    generation: Long,
    rootId: String,
    sortBy: CommentSortType,
    page: CommentPage,
    append: Boolean,
    pageIndex: Int,
    current: CommentState,
): CommentState {
    if (!canApplyReplyLoad(generation, rootId, sortBy)) return current
    val replies =
        withSelfAuthorNames(
            withoutBlockedAuthors(page.comments, current.currentUserId),
            current.currentUserId,
        )
    // Replies removed by the block filter are subtracted from the server total, floored at zero. A
    // total of 25 with 2 of 10 replies removed gives 23.
    val removedReplyCount = page.comments.size - replies.size
    val replyTotal = (page.total - removedReplyCount).coerceAtLeast(0)
    // replyHasMore compares the requested index with page.pages, so page 2 of 3 leaves more to
    // load and page 3 of 3 does not.
    return current.copy(
        comments =
            current.comments.map { item ->
                if (item.id != rootId) {
                    item
                } else {
                    // Appended pages are deduplicated by id, keeping the earlier copy.
                    // detailComment gets the same merge, but only when it shows this root;
                    // otherwise it is kept unchanged.
                    item.copy(
                        totalReplies = replyTotal,
                        replies =
                            if (append) {
                                (item.replies + replies).distinctBy { it.id }
                            } else {
                                replies
                            },
                    )
                }
            },
        detailComment =
            current.detailComment?.takeIf { detail -> detail.id == rootId }?.let { detail ->
                detail.copy(
                    totalReplies = replyTotal,
                    replies =
                        if (append) {
                            (detail.replies + replies).distinctBy { it.id }
                        } else {
                            replies
                        },
                )
            } ?: current.detailComment,
        replyPage = if (append) pageIndex else 1,
        replyHasMore = pageIndex < page.pages,
    )
}
