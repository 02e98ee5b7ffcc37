/*
 * Renders the detail view of one comment thread: an optional header with a close icon and title,
 * then a lazy list holding the root comment card, one card per reply and a loading skeleton, then
 * a comment menu when one is requested. CommentDetailContent owns the list's scroll state and
 * derives from it whether the last visible row is near the end; it then calls onLoadMore, and the
 * caller answers with new replies, hasMore and isLoading. Likes, reply opening and menu requests
 * are only forwarded to callbacks with the comment or its id, so the comment data stays with the
 * caller.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.presentation.membership.rememberMemberLevel
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlayCommentClose
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.util.toRelativeDateText

/**
 * 评论详情内容（根评论 + 回复列表）
 */
@Composable
fun CommentDetailContent(
    rootComment: Comment,
    replies: List<Comment>,
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    onToggleRootLike: () -> Unit,
    onToggleReplyLike: (Comment) -> Unit,
    onOpenReply: (Comment) -> Unit,
    onReplyClick: ((Comment) -> Unit)? = null,
    sortType: CommentSortType = CommentSortType.HOT,
    onSortChange: ((CommentSortType) -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    hasMore: Boolean = false,
    isLoading: Boolean = false,
    showHeader: Boolean = true,
    bottomPadding: Dp = 0.dp,
    onMenuRequest: ((String) -> Unit)? = null,
    menuTitle: String? = null,
    canEdit: Boolean = false,
    canReport: Boolean = false,
    onMenuItem: ((CommentMenuItem) -> Unit)? = null,
    onMenuDismiss: (() -> Unit)? = null,
) {
    // This state is read by shouldLoadMore, so the same instance must be the one passed to the
    // LazyColumn below, or the threshold would track a different list.
    val gasState = rememberLazyListState()
    // 距离列表末尾不足 3 项时视为需要加载更多
    val shouldLoadMore by remember {
        derivedStateOf {
            val lastVisibleItem = gasState.layoutInfo.visibleItemsInfo.lastOrNull()
            // totalItemsCount counts the root row, every reply and the skeleton row. With 20
            // replies and no loading, the total is 21, so a load is wanted once index 18 or later
            // is the last visible row. An empty layout gives null and never triggers.
            lastVisibleItem != null && lastVisibleItem.index >= gasState.layoutInfo.totalItemsCount - 3
        }
    }

    // Keyed on shouldLoadMore, hasMore and the reply count, so a load that added replies while the
    // flag stayed true requests the next page. A failed load adds none and is not retried here.
    LaunchedEffect(shouldLoadMore, hasMore, replies.size) {
        // isLoading is not an effect key, so a change in it alone does not relaunch this check.
        // The guard stops a second request while a page is still in flight.
        if (shouldLoadMore && hasMore && !isLoading) {
            onLoadMore?.invoke()
        }
    }

    // The header sits outside the LazyColumn, so it stays fixed while the replies scroll.
    Column(modifier = modifier.fillMaxWidth()) {
        if (showHeader) {
            CommentDetailHeader(onClose)
        }

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = gasState,
            contentPadding = PaddingValues(bottom = bottomPadding),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        ) {
            // The rows are emitted in the order root, replies, skeleton. The load threshold above
            // relies on this order, because it measures from the last row.
            buildList(replies, isLoading, rootComment, onToggleRootLike, onToggleReplyLike, onOpenReply, onMenuRequest, sortType, onSortChange)
        }

        // CommentMenu always receives isVisible = true. It is shown or hidden only by whether the
        // caller passes both menuTitle and onMenuItem.
        if (menuTitle != null && onMenuItem != null) {
            CommentMenu(
                isVisible = true,
                onMenuItem = onMenuItem,
                onDismiss = { onMenuDismiss?.invoke() },
                canEdit = canEdit,
                canReport = canReport
            )
        }
    }
}

/**
 * Adds rows to the list: index 0 is the root block, then the replies, then one skeleton row while
 * isLoading is true.
 */
private fun LazyListScope.buildList(
    replies: List<Comment>,
    isLoading: Boolean,
    rootComment: Comment,
    onToggleRootLike: () -> Unit,
    onToggleReplyLike: (Comment) -> Unit,
    onOpenReply: (Comment) -> Unit,
    onMenuRequest: ((String) -> Unit)?,
    sortType: CommentSortType,
    onSortChange: ((CommentSortType) -> Unit)?,
) {
    item {
        rootItem(rootComment, onToggleRootLike, onOpenReply, onMenuRequest, onSortChange, sortType)
    }

    // Each reply row is keyed by its id, so a row keeps its position and state when pages are
    // appended or the sort changes.
    distinctItems(
        replies,
        key = { reply -> reply.id },
    ) { reply ->
        replyItem(reply, onToggleReplyLike, onOpenReply, onMenuRequest)
    }

    // The skeleton counts as one extra item in totalItemsCount for as long as it is shown.
    if (isLoading) {
        item {
            CommentDetailSkeleton()
        }
    }
}

@Composable
private fun rootItem(
    rootComment: Comment,
    onToggleRootLike: () -> Unit,
    onOpenReply: (Comment) -> Unit,
    onMenuRequest: ((String) -> Unit)?,
    onSortChange: ((CommentSortType) -> Unit)?,
    sortType: CommentSortType,
) {
    // The level is passed to the card only when isMember() holds. Otherwise null goes in that
    // slot.
    val level = rememberMemberLevel(rootComment.levelId)
    // The root passes null where replies pass a reply-to name. Tapping the card opens a reply to
    // the root comment itself.
    CommentItemCard(
        rootComment,
        rootComment.isLiked,
        false,
        if (level.isMember()) level else null,
        rootComment.date.toRelativeDateText(),
        null,
        onToggleRootLike,
        {},
        { onOpenReply(rootComment) },
        onMoreClick = { onMenuRequest?.invoke(rootComment.id) },
    )
    Spacer(modifier = Modifier.height(MyukoTheme.paddings.medium))
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
        color = MyukoTheme.colorScheme.componentStroke
    )
    // The sort selector is emitted only when a handler is given. It lives inside the root row, so
    // it scrolls away with the root comment.
    if (onSortChange != null) {
        CommentSortSelector(sortType, onSortChange)
    }
}

@Composable
private fun replyItem(
    reply: Comment,
    onToggleLike: (Comment) -> Unit,
    onReplyClick: (Comment) -> Unit,
    onMenuRequest: ((String) -> Unit)?,
) {
    val level = rememberMemberLevel(reply.levelId)
    CommentItemCard(
        reply,
        reply.isLiked,
        false,
        if (level.isMember()) level else null,
        reply.date.toRelativeDateText(),
        reply.replyToUserName.takeIf { !it.isBlank() },
        { onToggleLike(reply) },
        {},
        { onReplyClick(reply) },
        onMoreClick = { onMenuRequest?.invoke(reply.id) },
    )
}

@Composable
private fun CommentDetailHeader(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.medium),
    ) {
        // The click has no indication, so tapping shows no ripple. The interaction source is
        // remembered so the same instance is kept across recompositions.
        Icon(
            imageVector = AppIcons.PlayCommentClose,
            contentDescription = "关闭",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = onClose
                ),
            tint = colorScheme.textAndIconColorPrimary
        )

        // The title is centred in the Box on its own, so its position does not depend on the icon
        // at the start edge.
        Text(
            text = "评论详情",
            modifier = Modifier.align(Alignment.Center),
            color = colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium
        )
    }
}
