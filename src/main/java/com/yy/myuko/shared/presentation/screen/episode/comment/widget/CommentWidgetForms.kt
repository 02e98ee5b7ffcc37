package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/*
 * The forms in which the comment list and the comment detail call the card and the menu.
 */

/**
 * [CommentItemCard] under the list's names: [onLikeClick] toggles the like, [onClick] is a tap on
 * the text, [onReplyClick] the reply action, [onRepliesClick] a tap on the reply summary and
 * [onMoreClick] the "more" action.
 */
@Composable
fun CommentItemCard(
    comment: Comment,
    isLiked: Boolean,
    showReplies: Boolean,
    level: MembershipLevel? = null,
    dateText: String,
    replyToName: String? = null,
    onLikeClick: () -> Unit,
    onClick: () -> Unit,
    onReplyClick: () -> Unit,
    onRepliesClick: () -> Unit = {},
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) = CommentItemCard(
    comment = comment,
    isLiked = isLiked,
    showReplies = showReplies,
    level = level,
    dateText = dateText,
    replyToName = replyToName,
    onToggleLike = onLikeClick,
    onClickComment = onClick,
    onClickReply = onReplyClick,
    onClickLikeDetail = onRepliesClick,
    onMenuClick = onMoreClick,
    modifier = modifier,
)

/**
 * [CommentMenu] under the names the list and the detail give it: [canEdit] is set for the user's
 * own comment and offers delete; [canReport] offers report on someone else's.
 */
@Composable
fun CommentMenu(
    isVisible: Boolean,
    onMenuItem: (CommentMenuItem) -> Unit,
    onDismiss: () -> Unit = {},
    canEdit: Boolean = false,
    canReport: Boolean = false,
    modifier: Modifier = Modifier,
) = CommentMenu(
    visible = isVisible,
    onClick = onMenuItem,
    modifier = modifier,
    onDismiss = onDismiss,
    canDelete = canEdit,
    canReport = canReport,
)
