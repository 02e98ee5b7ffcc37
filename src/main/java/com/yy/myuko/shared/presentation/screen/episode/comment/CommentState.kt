/*
 * Holds the immutable UI state for an episode's comment screen: the paged and sorted top-level
 * comment list, an opened reply thread with its own sort and paging, the report form, a pending
 * delete, the open action menu, and drafts keyed by string. Flags such as isLoadingMore,
 * isPullToRefresh and isSortingComments track separate loading modes. Derived properties resolve
 * the comment the action menu refers to from menuVisibleCommentId and derive menu permissions from
 * it.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

data class CommentState(
    val videoId: String = "",
    val episodeNum: Int = 1,
    val comments: List<Comment> = emptyList(),
    val totalCount: Int = 0,
    val isLoadingMore: Boolean = false,
    val isPullToRefresh: Boolean = false,
    val isSortingComments: Boolean = false,
    val pageIndex: Int = 1,
    val hasMore: Boolean = true,
    val commentEnabled: Boolean = true,
    val sortBy: CommentSortType = CommentSortType.HOT,
    val isInputVisible: Boolean = false,
    val inputFocusRequestCount: Long = 0L,
    val detailComment: Comment? = null,
    val replyTargetContext: ReplyTargetContext? = null,
    val replySortBy: CommentSortType = CommentSortType.HOT,
    val replyPageIndex: Int = 1,
    val replyHasMore: Boolean = true,
    val isLoadingReplies: Boolean = false,
    val reportTargetComment: Comment? = null,
    val reportReason: ReportReason? = null,
    val reportDescription: String = "",
    val reportBlockUser: Boolean = false,
    val pendingDeleteCommentId: String? = null,
    val menuVisibleCommentId: String? = null,
    val currentUserId: String = "",
    val drafts: Map<String, CommentDraft> = emptyMap(),
    val postingDraftKeys: Set<String> = emptySet(),
    val loadError: String? = null,
    val loadMoreFailed: Boolean = false
) {
    /**
     * The opened detail comment's id wins; the reply target's rootId is used only when no detail
     * comment is set.
     */
    val activeReplyRoot: String?
        get() = detailComment?.id ?: replyTargetContext?.rootId

    /**
     * Yields false when no menu is open or no target resolves, because null == true is false.
     */
    val canReportMenuTarget: Boolean
        get() = menuTargetComment?.canReport == true

    /**
     * While a detail comment is open, the menu lookup starts from that one comment instead of the
     * whole top-level list.
     */
    val menuSearchTree: List<Comment>
        get() = detailComment?.let { listOf(it) } ?: comments

    val menuTargetComment: Comment?
        get() {
            // No open menu means no target, so the search is skipped entirely.
            val id = menuVisibleCommentId ?: return null
            return menuSearchTree.findCommentById(id)
        }

    // Falls back to comparing user ids only when no menu target comment is resolved.
    val isMenuOwnedByCurrentUser: Boolean
        get() = menuTargetComment?.isSelf
            ?: (currentUserId.isNotBlank() && menuTargetComment?.userId == currentUserId)
}
