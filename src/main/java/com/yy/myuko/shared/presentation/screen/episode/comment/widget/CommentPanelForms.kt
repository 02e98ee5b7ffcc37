package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/*
 * The forms in which the portrait comment panel calls the comment detail and the comment list.
 * Reports start from the comment menu (its REPORT item reaches onMenuItemClick), so the panel's
 * onReportClick has no other entry in these views.
 */

/**
 * [CommentDetailContent] in the panel's names: [comment] is the opened comment, [onBackClick]
 * closes it, [isLoadingMore] shows the loading row under the replies, [onMenuClick] opens the menu
 * of a comment id, [menuTargetCommentId] is the comment whose menu is open,
 * [isMenuOwnedByCurrentUser] offers delete and [canReportMenuTarget] report, and [contentPadding]
 * is the space kept below the last reply. The detail has no failed-page row: after
 * [isLoadingMoreFailed] the next scroll to the end asks again.
 */
@Composable
fun CommentDetailContent(
    comment: Comment,
    replies: List<Comment>,
    onBackClick: () -> Unit,
    onLikeClick: () -> Unit,
    onReplyLikeClick: (Comment) -> Unit,
    onReplyClick: (Comment) -> Unit,
    onReportClick: (Comment) -> Unit,
    sortBy: CommentSortType,
    onSortChange: (CommentSortType) -> Unit,
    onLoadMore: () -> Unit,
    hasMore: Boolean,
    isLoadingMore: Boolean,
    isLoadingMoreFailed: Boolean,
    onMenuClick: (String) -> Unit,
    contentPadding: Dp = 0.dp,
    menuTargetCommentId: String? = null,
    isMenuOwnedByCurrentUser: Boolean = false,
    canReportMenuTarget: Boolean = false,
    onMenuItemClick: ((CommentMenuItem) -> Unit)? = null,
    onDismissMenu: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) = CommentDetailContent(
    rootComment = comment,
    replies = replies,
    modifier = modifier,
    onClose = onBackClick,
    onToggleRootLike = onLikeClick,
    onToggleReplyLike = onReplyLikeClick,
    onOpenReply = onReplyClick,
    sortType = sortBy,
    onSortChange = onSortChange,
    onLoadMore = onLoadMore,
    hasMore = hasMore,
    isLoading = isLoadingMore,
    bottomPadding = contentPadding,
    onMenuRequest = onMenuClick,
    menuTitle = menuTargetCommentId,
    canEdit = isMenuOwnedByCurrentUser,
    canReport = canReportMenuTarget,
    onMenuItem = onMenuItemClick,
    onMenuDismiss = onDismissMenu,
)

/**
 * [CommentListContent] in the panel's names: [isLoading] is the next page's load (footer),
 * [isSorting] the reload after a sort change (center spinner), [isLoadingFailed] or
 * [isLoadMoreFailed] a failed page, [onLikeClick] takes a comment id, [onReplyClick] opens a
 * comment's details (the card's text and reply summary), [onCommentClick] starts a reply to it,
 * [header] sits above the list and [headerModifier] lays out the sort row and the placeholders,
 * [loadError] shows the error placeholder whose retry is [loadErrorAction] (else a refresh).
 * The list draws its own empty placeholder; [emptyContent] is not used.
 */
@Composable
fun CommentListContent(
    comments: List<Comment>,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isSorting: Boolean,
    isLoadingFailed: Boolean,
    hasMore: Boolean,
    sortBy: CommentSortType,
    modifier: Modifier = Modifier,
    onRefresh: () -> Boolean,
    onLoadMore: () -> Unit,
    onLikeClick: (String) -> Unit,
    onReplyClick: (Comment) -> Unit,
    onCommentClick: (Comment) -> Unit,
    onReportClick: (Comment) -> Unit,
    onSortChange: (CommentSortType) -> Unit,
    headerModifier: Modifier = Modifier,
    header: (@Composable () -> Unit)? = null,
    contentPadding: Dp = 0.dp,
    onMenuClick: ((String) -> Unit)? = null,
    menuTargetCommentId: String? = null,
    isMenuOwnedByCurrentUser: Boolean = false,
    canReportMenuTarget: Boolean = false,
    onMenuItemClick: ((CommentMenuItem) -> Unit)? = null,
    onDismissMenu: (() -> Unit)? = null,
    emptyContent: (@Composable () -> Unit)? = null,
    loadError: String? = null,
    loadErrorAction: (() -> Unit)? = null,
    isLoadMoreFailed: Boolean = false,
) = CommentListContent(
    comments = comments,
    isLoadingMore = isLoading,
    isRefreshing = isRefreshing,
    isLoading = isSorting,
    hasMore = hasMore,
    sortType = sortBy,
    modifier = modifier,
    onRefresh = onRefresh,
    onLoadMore = onLoadMore,
    onCommentIdAction = onLikeClick,
    onItemCommentClick = onReplyClick,
    onReplyClick = onCommentClick,
    onSortSelected = onSortChange,
    contentModifier = headerModifier,
    headerContent = header,
    bottomPadding = contentPadding,
    onCommentMenuClick = onMenuClick,
    menuCommentId = menuTargetCommentId,
    canEditComment = isMenuOwnedByCurrentUser,
    canReportComment = canReportMenuTarget,
    onMenuItemClick = onMenuItemClick,
    onMenuDismiss = onDismissMenu,
    errorMessage = loadError,
    onRetry = loadErrorAction,
    isLoadMoreFailed = isLoadMoreFailed || isLoadingFailed,
)
