/*
 * Renders a vertical comment panel that shows one of three views, chosen from CommentState: a
 * report form, a comment detail with its replies, or the top-level comment list under a header.
 * The composables keep no state of their own. Each tap becomes a CommentAction sent through the
 * single onCommentAction callback, so what appears next depends only on the state the caller
 * passes back after handling it. Small private helpers build each action. handleCommentMenuAction
 * handles menu choices for both the list and the detail view. generateFakeComments builds sample
 * comments with ages that grow with their index.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * 评论面板顶部栏高度
 */
private val HeaderHeight = 48.dp

/**
 * Header bar of fixed HeaderHeight with the close button pinned to the start and the title centred
 * over the full width. The count is appended only when positive, so 0 gives "评论" and 12 gives
 * "评论（12）".
 */
@Composable
internal fun CommentPanelHeader(
    count: Int,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = MyukoTheme.colorScheme
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(HeaderHeight)
            .padding(horizontal = MyukoTheme.paddings.huge),
        contentAlignment = Alignment.TopStart
    ) {
        // 关闭按钮（左边）
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            CollapseIconContent()
        }
        // 标题（居中）
        Text(
            text = "评论" + if (count > 0) "（$count）" else "",
            modifier = Modifier.align(Alignment.Center),
            color = colorScheme.textAndIconColorPrimary,
            fontWeight = FontWeight.Medium,
            style = MyukoTheme.typography.bodyMedium
        )
    }
}

/* ==================== 评论面板内容 ==================== */

@Composable
internal fun VerticalCommentPanelContent(
    commentState: CommentState,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    onCommentAction: (CommentAction) -> Unit = {},
    listModifier: Modifier = Modifier,
    contentPadding: Dp = 0.dp
) {
    val detailComment = commentState.detailComment
    val reportTargetComment = commentState.reportTargetComment
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // Branch order sets priority: a report target wins over an open detail comment, and either
        // one replaces the list entirely. Each branch takes weight(1f) so it fills the Column's
        // remaining height.
        when {
            reportTargetComment != null -> {
                val target = reportTargetComment
                // At click time, onSubmit reads the reason, description and block flag from the
                // commentState this composition received. A null reason falls back to
                // ReportReason.Other, so submitting before choosing a reason still sends a Report.
                CommentReportPanel(
                    selectedReason = commentState.reportReason,
                    description = commentState.reportDescription,
                    comment = target.comment,
                    blockUser = commentState.reportBlockUser,
                    showBlockUserCheckbox = target.canBlock,
                    onReasonSelect = { onCommentAction(CommentAction.UpdateReportReason(it)) },
                    onDescriptionChange = { onCommentAction(CommentAction.UpdateReportDescription(it)) },
                    onBlockUserChange = { onCommentAction(CommentAction.UpdateReportBlockUser(it)) },
                    onDismiss = { onCommentAction(CommentAction.DismissReport) },
                    onSubmit = {
                        onCommentAction(
                            CommentAction.Report(
                                target = target,
                                reason = commentState.reportReason ?: ReportReason.Other,
                                description = commentState.reportDescription,
                                blockUser = commentState.reportBlockUser
                            )
                        )
                    },
                    modifier = Modifier.weight(1f)
                )
            }
            detailComment != null -> {
                val comment = detailComment
                // Detail view of one comment: its replies come from comment.replies, and likes,
                // reply input and reply paging all use this comment as the parent. Menu choices go
                // through handleCommentMenuAction, the same as in the list.
                CommentDetailContent(
                    comment = comment,
                    replies = comment.replies,
                    onBackClick = { onCommentAction(CommentAction.CloseDetail) },
                    onLikeClick = { toggleLikeForComment(comment, onCommentAction) },
                    onReplyLikeClick = { toggleReplyLike(it, onCommentAction) },
                    onReplyClick = { showReplyInput(onCommentAction, comment, it) },
                    onReportClick = { showReportForComment(it, onCommentAction) },
                    sortBy = commentState.replySortBy,
                    onSortChange = { changeReplySortBy(onCommentAction, it) },
                    onLoadMore = { loadReplies(commentState, onCommentAction, comment) },
                    hasMore = commentState.replyHasMore,
                    isLoadingMore = commentState.isLoadingReplies,
                    isLoadingMoreFailed = false,
                    onMenuClick = { showCommentMenu(it, onCommentAction) },
                    contentPadding = contentPadding,
                    menuTargetCommentId = commentState.menuVisibleCommentId,
                    isMenuOwnedByCurrentUser = commentState.isMenuOwnedByCurrentUser,
                    canReportMenuTarget = commentState.canReportMenuTarget,
                    onMenuItemClick = { handleCommentMenuItem(commentState, onCommentAction, it) },
                    onDismissMenu = { hideCommentMenu(onCommentAction) },
                    modifier = Modifier.weight(1f)
                )
            }
            else -> {
                // List view: tapping a comment opens the reply input for it, while the reply entry
                // opens its detail view. listModifier is applied both as headerModifier and to the
                // header composable itself.
                CommentListContent(
                    comments = commentState.comments,
                    isLoading = commentState.isLoadingMore,
                    isRefreshing = commentState.isPullToRefresh,
                    isSorting = commentState.isSortingComments,
                    isLoadingFailed = false,
                    hasMore = commentState.hasMore,
                    sortBy = commentState.sortBy,
                    modifier = Modifier.weight(1f),
                    onRefresh = { refreshComments(onCommentAction) },
                    onLoadMore = { loadMoreComments(onCommentAction) },
                    onLikeClick = { toggleCommentLike(it, onCommentAction) },
                    onReplyClick = { showCommentDetail(it, onCommentAction) },
                    onCommentClick = { showCommentInput(it, onCommentAction) },
                    onReportClick = { openReportPanel(it, onCommentAction) },
                    onSortChange = { changeSortBy(onCommentAction, it) },
                    headerModifier = listModifier,
                    header = { renderHeaderSection(commentState, onDismissRequest, listModifier) },
                    contentPadding = contentPadding,
                    onMenuClick = { showReplyMenu(it, onCommentAction) },
                    menuTargetCommentId = commentState.menuVisibleCommentId,
                    isMenuOwnedByCurrentUser = commentState.isMenuOwnedByCurrentUser,
                    canReportMenuTarget = commentState.canReportMenuTarget,
                    onMenuItemClick = { handleReplyMenuItem(commentState, onCommentAction, it) },
                    onDismissMenu = { hideMenuOnDismiss(onCommentAction) },
                    emptyContent = null,
                    loadError = commentState.loadError,
                    loadErrorAction = null,
                    isLoadMoreFailed = commentState.loadMoreFailed
                )
            }
        }
    }
}

/**
 * The header shows state.totalCount, not the number of comments loaded so far.
 */
@Composable
private fun renderHeaderSection(
    state: CommentState,
    onDismissRequest: () -> Unit,
    listModifier: Modifier
) = CommentPanelHeader(
    count = state.totalCount,
    onDismiss = onDismissRequest,
    modifier = listModifier
)

/**
 * Dispatches Refresh and returns true every time; the Boolean goes back to CommentListContent's
 * onRefresh.
 */
private fun refreshComments(
    onCommentAction: (CommentAction) -> Unit
): Boolean {
    onCommentAction(CommentAction.Refresh)
    return true
}

/**
 * Sends LoadMore with no page number, so paging of the top-level list is left to whoever handles
 * the action.
 */
private fun loadMoreComments(
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.LoadMore)

private fun changeSortBy(
    onCommentAction: (CommentAction) -> Unit,
    sortType: CommentSortType
) = onCommentAction(CommentAction.ChangeSortBy(sortType))

private fun toggleCommentLike(
    commentId: String,
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.ToggleLike(commentId))

private fun showCommentDetail(
    comment: Comment,
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.ShowDetail(comment))

private fun openReportPanel(
    comment: Comment,
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.ShowReport(comment))

/**
 * Used by the list view; it sends the same ShowMenu action as showCommentMenu does in the detail
 * view.
 */
private fun showReplyMenu(
    commentId: String,
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.ShowMenu(commentId))

/**
 * For a top-level comment, targetCommentId, targetNoteId and rootCommentId all take the comment's
 * own id. For example, comment "c1" gives "c1" for all three, with the user id and name from the
 * same comment.
 */
private fun showCommentInput(
    comment: Comment,
    onCommentAction: (CommentAction) -> Unit
) {
    onCommentAction(
        CommentAction.ShowInput(
            ReplyTargetContext(
                rootId = comment.id,
                parentId = comment.id,
                replyToUserId = comment.userId,
                replyToUserName = comment.name,
                replyToCommentId = comment.id,
            )
        )
    )
}

/**
 * Mixes two sources: targetCommentId is the parent detail comment's id, while the note, user and
 * root fields come from the reply. For example, parent "p1" and reply "r7" give targetCommentId
 * "p1", targetNoteId "r7" and rootCommentId "r7".
 */
private fun showReplyInput(
    onCommentAction: (CommentAction) -> Unit,
    comment: Comment,
    reply: Comment
) {
    onCommentAction(
        CommentAction.ShowInput(
            ReplyTargetContext(
                rootId = comment.id,
                parentId = reply.id,
                replyToUserId = reply.userId,
                replyToUserName = reply.name,
                replyToCommentId = reply.id,
            )
        )
    )
}

/**
 * A reply whose id is empty or only whitespace dispatches nothing, so the tap is ignored instead
 * of sending ToggleLike with a blank id.
 */
private fun toggleReplyLike(
    reply: Comment,
    onCommentAction: (CommentAction) -> Unit
) {
    reply.id.takeIf { it.isNotBlank() }?.let {
        onCommentAction(CommentAction.ToggleLike(it))
    }
}

private fun changeReplySortBy(
    onCommentAction: (CommentAction) -> Unit,
    sortType: CommentSortType
) = onCommentAction(CommentAction.ChangeReplySortBy(sortType))

/**
 * Asks for the page after the one in state: with replyPageIndex 2 it requests page 3 for the
 * detail comment's id. It reads the state captured at composition, so the index must be updated
 * through state before the next load.
 */
private fun loadReplies(
    state: CommentState,
    onCommentAction: (CommentAction) -> Unit,
    comment: Comment
) {
    onCommentAction(
        CommentAction.LoadReplies(
            commentId = comment.id,
            pageIndex = state.replyPageIndex + 1
        )
    )
}

/**
 * Detail-view twin of openReportPanel; both send ShowReport for the given comment.
 */
private fun showReportForComment(
    comment: Comment,
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.ShowReport(comment))

private fun showCommentMenu(
    commentId: String,
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.ShowMenu(commentId))

/**
 * hideCommentMenu (detail view) and hideMenuOnDismiss (list view) both send HideMenu.
 */
private fun hideCommentMenu(
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.HideMenu)

private fun hideMenuOnDismiss(
    onCommentAction: (CommentAction) -> Unit
) = onCommentAction(CommentAction.HideMenu)

/**
 * handleCommentMenuItem and handleReplyMenuItem only reorder their arguments for
 * handleCommentMenuAction, so list and detail menus behave the same.
 */
private fun handleCommentMenuItem(
    state: CommentState,
    onCommentAction: (CommentAction) -> Unit,
    item: CommentMenuItem
) = handleCommentMenuAction(item, state, onCommentAction)

private fun handleReplyMenuItem(
    state: CommentState,
    onCommentAction: (CommentAction) -> Unit,
    item: CommentMenuItem
) = handleCommentMenuAction(item, state, onCommentAction)

/**
 * The like for the detail comment itself is skipped when its id is blank, the same rule as
 * toggleReplyLike.
 */
private fun toggleLikeForComment(
    comment: Comment,
    onCommentAction: (CommentAction) -> Unit
) {
    comment.id.takeIf { it.isNotBlank() }?.let {
        onCommentAction(CommentAction.ToggleLike(it))
    }
}

/**
 * 处理评论菜单项点击，处理后隐藏菜单；没有菜单目标评论时不做任何事。
 */
fun handleCommentMenuAction(
    menuItem: CommentMenuItem,
    commentState: CommentState,
    onCommentAction: (CommentAction) -> Unit
) {
    // The target comes from state, not from the tapped item. Without a target the function returns
    // before dispatching anything, including HideMenu.
    val menuTargetComment = commentState.menuTargetComment ?: return
    when (menuItem) {
        // REPLY opens the detail view of the target rather than going straight to the reply input.
        CommentMenuItem.REPLY -> onCommentAction(CommentAction.ShowDetail(menuTargetComment))
        CommentMenuItem.COPY -> onCommentAction(CommentAction.CopyComment(menuTargetComment.comment))
        // REPORT is sent only when the target's canReport is true. Otherwise the menu just closes
        // through the HideMenu below.
        CommentMenuItem.REPORT -> {
            if (menuTargetComment.canReport) {
                onCommentAction(CommentAction.ShowReport(menuTargetComment))
            }
        }
        // DELETE sends only a request carrying the target's id; no comment is removed here.
        CommentMenuItem.DELETE -> onCommentAction(CommentAction.RequestDeleteComment(menuTargetComment.id))
    }
    // HideMenu is dispatched after the item's own action, so the handler always sees the chosen
    // action first.
    onCommentAction(CommentAction.HideMenu)
}

/**
 * Names and texts cycle by index modulo 5, so index 7 gets names[2] and contents[2]. Each item is
 * index hours older than now (index 3 gives now - 10800000) and has index * 10 likes. A count of 0
 * gives an empty list.
 */
internal fun generateFakeComments(count: Int): List<Comment> {
    val names = listOf("用户A", "用户B", "用户C", "用户D", "用户E")
    val contents = listOf("这个视频太精彩了！", "期待下一集！", "演员演技在线！", "剧情紧凑好看！", "已经三连了！")
    return List(count) { index ->
        val now = currentTimeMillis()
        Comment(
            name = names[index % names.size],
            date = now - index * 3600000L,
            comment = contents[index % contents.size],
            totalLikes = index * 10L,
            replies = List((0..2).random()) { replyIndex ->
                Comment(
                    name = "回复$replyIndex",
                    date = now - replyIndex * 600000L,
                    comment = "这是第${replyIndex}条回复",
                    totalLikes = (replyIndex * 2).toLong()
                )
            }
        )
    }
}
