/*
 * Draws one comment entry in a list, plus the action menu that opens from it, with Compose.
 * CommentItemCard puts the avatar beside a text column. The column holds the name row, the date,
 * the body, an optional expand toggle, the action bar and an optional summary of replies. The body
 * is cut to six lines, and the toggle appears only when the last collapsed layout reported
 * overflow. Expansion and overflow state are kept per comment id. Every user action leaves through
 * a callback. CommentMenu is shown separately and reports the picked CommentMenuItem back to its
 * caller.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.HorizontalAlignmentLine
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.textbubble.TextBubbleTextCenterLine
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.domain.user.model.nonMemberTitlesForDisplay
import com.yy.myuko.shared.presentation.membership.component.MemberBadge
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRight
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.Copy
import com.yy.myuko.shared.presentation.res.icon.Delete
import com.yy.myuko.shared.presentation.res.icon.More
import com.yy.myuko.shared.presentation.res.icon.PinToTop
import com.yy.myuko.shared.presentation.res.icon.PlayCommentReply
import com.yy.myuko.shared.presentation.res.icon.PlayLikeClicked
import com.yy.myuko.shared.presentation.res.icon.PlayLikeNormal
import com.yy.myuko.shared.presentation.res.icon.Reply
import com.yy.myuko.shared.presentation.res.icon.Warning
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItems
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SettingsRow
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelSheet
import com.yy.myuko.shared.presentation.widget.UserAvatar
import com.yy.myuko.shared.presentation.widget.UserTitleBadges
import kotlin.math.min

/**
 * Alignment line that marks the vertical center of the name text. With ::min as the merge policy,
 * a parent that gets the line from more than one child keeps the smallest (highest) value.
 */
private val CommentNameCenterLine = HorizontalAlignmentLine(::min)

/**
 * Horizontal gap between the name FlowRow and the pinned mark.
 */
private val COMMENT_PINNED_MARK_LEADING_GAP: Dp = 10.dp

private val COMMENT_PINNED_MARK_ICON_GAP: Dp = 4.dp

/**
 * 评论列表项。
 *
 * 视觉结构：头像(左) + 文本列(右)。
 * 操作栏的「更多」按钮点击回调 [onMenuClick]。
 */
@Composable
fun CommentItemCard(
    comment: Comment,
    isLiked: Boolean,
    showReplies: Boolean,
    level: MembershipLevel? = null,
    dateText: String,
    replyToName: String? = null,
    onToggleLike: () -> Unit,
    onClickComment: () -> Unit,
    onClickReply: () -> Unit,
    onClickLikeDetail: () -> Unit = {},
    onClickBody: () -> Unit = {},
    onClickName: () -> Unit = {},
    onMenuClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    // The same color tints both the like icon and the like count in the action bar.
    val likedColor = if (isLiked) colorScheme.mainBrandColor else colorScheme.textAndIconColorAverage
    // Keyed on comment.id, so a card that starts showing a different comment goes back to
    // collapsed instead of keeping the previous comment's state.
    val isExpanded = remember(comment.id) { mutableStateOf(false) }
    // True once a collapsed layout of the body was cut off. It decides whether the expand/collapse
    // toggle is shown, and it is reset together with isExpanded when the id changes.
    val isOverflowing = remember(comment.id) { mutableStateOf(false) }
    val isMember = level.isMember
    // Recomputed only when the titles value changes, not on every recomposition.
    val titleBadges = remember(comment.titles) {
        comment.titles.nonMemberTitlesForDisplay()
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            UserAvatar(
                url = comment.avatarUrl,
                onClick = onClickBody,
            )
            Spacer(Modifier.size(MyukoTheme.paddings.large))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // The FlowRow takes the remaining width and aligns in the outer Row by
                    // CommentNameCenterLine. Only the name Text provides that line, so the pinned
                    // mark's half-height lines up with the name's center. This holds even when
                    // badges wrap the FlowRow onto more lines.
                    FlowRow(
                        modifier = Modifier
                            .weight(1f)
                            .alignBy(CommentNameCenterLine),
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                        itemVerticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Members get the name color from their level's member colors; everyone
                        // else gets the primary text color.
                        val nameColor = if (isMember) rememberMemberColors(level).textButtonPrimary
                        else colorScheme.textAndIconColorPrimary
                        // weight(1f, fill = false) lets the name shrink to the room left in its
                        // line without being stretched, and it ellipsizes on a single line. The
                        // alignBy on half its height centers it with the badges, and the provided
                        // line exposes that same center to the outer Row.
                        Text(
                            text = comment.name,
                            style = MyukoTheme.typography.bodySmall.copy(
                                color = nameColor,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .alignBy { it.measuredHeight / 2 }
                                .provideCommentNameCenterLine()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onClickName,
                                ),
                        )
                        // The level != null check also smart-casts level to non-null for
                        // MemberBadge.
                        if (isMember && level != null) {
                            MemberBadge(
                                level = level,
                                modifier = Modifier.alignBy { it.measuredHeight / 2 },
                            )
                        }
                        // Title badges align by their own text center line rather than by half
                        // their height.
                        UserTitleBadges(
                            titles = titleBadges,
                            modifier = Modifier.alignBy(TextBubbleTextCenterLine),
                        )
                    }
                    // Pinned comments get a fixed gap and then the mark. The mark aligns by half
                    // its height against the name center line exposed by the FlowRow.
                    if (comment.isTop) {
                        Spacer(Modifier.size(COMMENT_PINNED_MARK_LEADING_GAP))
                        CommentPinnedMark(
                            modifier = Modifier.alignBy { it.measuredHeight / 2 },
                        )
                    }
                }
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = dateText,
                        color = colorScheme.textAndIconColorAverage,
                        style = MyukoTheme.typography.labelLarge,
                    )
                }
                // A non-blank replyToName switches to the reply-prefixed body. That body has no
                // click handler, so onClickComment only fires on the plain body.
                if (!replyToName.isNullOrBlank()) {
                    ReplyBodyText(
                        name = replyToName,
                        body = comment.comment,
                        expanded = isExpanded.value,
                        onTextLayout = {
                            if (!isExpanded.value) {
                                // Overflow is recorded only while collapsed. The expanded layout
                                // has unlimited lines and always reports no overflow, which would
                                // hide the toggle and leave no way to collapse again.
                                isOverflowing.value = it.hasVisualOverflow
                            }
                        },
                        modifier = Modifier.padding(top = MyukoTheme.paddings.medium),
                    )
                } else {
                    // Plain body text: six lines at most while collapsed, unlimited once expanded.
                    // Tapping it calls onClickComment.
                    Text(
                        text = comment.comment,
                        color = colorScheme.textAndIconColorPrimary,
                        style = MyukoTheme.typography.bodyMedium,
                        maxLines = if (isExpanded.value) Int.MAX_VALUE else 6,
                        overflow = TextOverflow.Ellipsis,
                        onTextLayout = {
                            if (!isExpanded.value) {
                                // Same rule as the reply body: keep the flag from the collapsed
                                // measurement. For example, a nine-line comment sets the flag to
                                // true at six lines, and it stays true after expanding, so the
                                // label becomes 收起.
                                isOverflowing.value = it.hasVisualOverflow
                            }
                        },
                        modifier = Modifier
                            .padding(top = MyukoTheme.paddings.medium)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onClickComment,
                            ),
                    )
                }
                // The toggle exists only if the collapsed body was truncated. Short comments never
                // show it.
                if (isOverflowing.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = MyukoTheme.paddings.small),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // Flips the local expansion state without notifying the caller. The body
                        // then lays out again with the new maxLines.
                        Text(
                            text = if (isExpanded.value) "收起" else "展开",
                            color = MyukoTheme.colorScheme.brandColor,
                            style = MyukoTheme.typography.bodySmall,
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) { isExpanded.value = !isExpanded.value },
                        )
                    }
                }

                // Like, reply and more are forwarded unchanged to the caller's callbacks.
                CommentActionBarRow(
                    isLiked = isLiked,
                    likedColor = likedColor,
                    likeCount = comment.totalLikes,
                    onLike = onToggleLike,
                    onReply = onClickReply,
                    onMore = onMenuClick,
                )

                // The summary needs both the caller's showReplies flag and at least one loaded
                // reply. The reply total shown comes from replyCount, not from the list size.
                if (showReplies && comment.replies.isNotEmpty()) {
                    ReplySummaryCard(
                        replies = comment.replies,
                        replyCount = comment.replyCount,
                        onClick = onClickLikeDetail,
                        modifier = Modifier.padding(top = MyukoTheme.paddings.mediumLarge),
                    )
                }
            }
        }
    }
}

/**
 * 评论底部操作栏：点赞（图标 + 数量）、回复、更多。
 */
@Composable
private fun CommentActionBarRow(
    isLiked: Boolean,
    likedColor: Color,
    likeCount: Long,
    onLike: () -> Unit,
    onReply: () -> Unit,
    onMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon and count sit in one clickable Row, so tapping either one calls onLike.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onLike,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = if (isLiked) AppIcons.PlayLikeClicked else AppIcons.PlayLikeNormal,
                contentDescription = "点赞",
                modifier = Modifier.size(16.dp),
                tint = likedColor,
            )
            Spacer(Modifier.size(MyukoTheme.paddings.extraSmall))
            // The count is printed as a raw number with no abbreviation, so 12345 shows as 12345.
            Text(
                text = likeCount.toString(),
                color = likedColor,
                style = MyukoTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.size(MyukoTheme.paddings.massive))
        Icon(
            imageVector = AppIcons.PlayCommentReply,
            contentDescription = "回复",
            modifier = Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onReply,
                ),
            tint = colorScheme.textAndIconColorAverage,
        )
        // The weighted spacer takes all the leftover width and pushes the more icon to the
        // trailing edge.
        Spacer(Modifier.weight(1f))
        Icon(
            imageVector = AppIcons.More,
            contentDescription = "更多",
            modifier = Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onMore,
                ),
            tint = colorScheme.textAndIconColorAverage,
        )
    }
}

/**
 * 评论操作菜单面板：固定包含「回复」「复制」，
 * 另按 [canDelete] / [canReport] 追加「删除」或「举报」（删除优先）。
 */
@Composable
fun CommentMenu(
    visible: Boolean,
    onClick: (CommentMenuItem) -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    canDelete: Boolean = false,
    canReport: Boolean = false,
) {
    // The panel's visibility and dismissal are handled by VerticalPanelSheet. This function only
    // supplies the content.
    VerticalPanelSheet(visible, onDismiss, modifier) {
        CommentMenuContent(
            onClick = onClick,
            canDelete = canDelete,
            canReport = canReport,
        )
    }
}

/**
 * Builds the menu as two card groups: reply and copy always come first, then at most one extra
 * item in its own card below a spacer.
 */
@Composable
private fun CommentMenuContent(
    onClick: (CommentMenuItem) -> Unit,
    modifier: Modifier = Modifier,
    canDelete: Boolean = false,
    canReport: Boolean = false,
) {
    // Delete wins over report. With canDelete and canReport both true, only DELETE is shown; with
    // both false, there is no second group.
    val extraItem = when {
        canDelete -> CommentMenuItem.DELETE
        canReport -> CommentMenuItem.REPORT
        else -> null
    }
    Column(
        modifier = modifier.padding(bottom = MyukoTheme.paddings.huge),
    ) {
        PanelCardItems(
            contentPadding = PaddingValues(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.huge,
            ),
        ) {
            item {
                CommentMenuContentItem(CommentMenuItem.REPLY, onClick)
            }
            item {
                CommentMenuContentItem(CommentMenuItem.COPY, onClick)
            }
        }
        if (extraItem != null) {
            Spacer(Modifier.height(MyukoTheme.paddings.huge))
            PanelCardItems(
                contentPadding = PaddingValues(
                    horizontal = MyukoTheme.paddings.huge,
                    vertical = MyukoTheme.paddings.huge,
                ),
            ) {
                item {
                    CommentMenuContentItem(extraItem, onClick)
                }
            }
        }
    }
}

/**
 * One menu row: it picks the icon and color for the item and reports the same item back through
 * onClick.
 */
@Composable
private fun CommentMenuContentItem(
    item: CommentMenuItem,
    onClick: (CommentMenuItem) -> Unit,
) {
    // This when has no else branch, so a new CommentMenuItem entry will not compile until it gets
    // an icon here.
    val icon = when (item) {
        CommentMenuItem.REPLY -> AppIcons.Reply
        CommentMenuItem.COPY -> AppIcons.Copy
        CommentMenuItem.REPORT -> AppIcons.Warning
        CommentMenuItem.DELETE -> AppIcons.Delete
    }
    // Only delete uses the error color; every other item uses the primary text color.
    val color = if (item == CommentMenuItem.DELETE) {
        MyukoTheme.colorScheme.errorColor
    } else {
        MyukoTheme.colorScheme.textAndIconColorPrimary
    }
    // The trailing slot is empty for every item except report.
    SettingsRow(
        icon,
        item.description,
        onClick = { onClick(item) },
        color = color,
    ) {
        // 举报项在尾部显示箭头
        if (item == CommentMenuItem.REPORT) {
            Icon(
                imageVector = AppIcons.ArrowRight,
                contentDescription = null,
                modifier = Modifier.height(MyukoTheme.paddings.mediumLarge),
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
        }
    }
}

// 以自身高度的一半作为名字中线，供同行元素对齐
private fun Modifier.provideCommentNameCenterLine(): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    layout(
        placeable.width,
        placeable.height,
        mapOf(CommentNameCenterLine to placeable.height / 2),
    ) {
        placeable.place(0, 0)
    }
}

/**
 * The pinned label shown beside the name: an icon, a fixed gap, and the 置顶 text. The test tag lets
 * UI tests find it.
 */
@Composable
private fun CommentPinnedMark(
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = modifier.testTag("comment-pinned-mark"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color.Unspecified draws the icon with its own colors instead of tinting it.
        Icon(
            imageVector = AppIcons.PinToTop,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color.Unspecified,
        )
        Spacer(Modifier.size(COMMENT_PINNED_MARK_ICON_GAP))
        // A fixed 20sp line height, centered and untrimmed, keeps the label's height stable, so
        // the half-height alignment in the name row stays predictable.
        Text(
            text = "置顶",
            color = colorScheme.warningColor,
            style = MyukoTheme.typography.bodySmall.copy(
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
            ),
        )
    }
}

/**
 * Body text for a comment that replies to someone. It shares the six-line collapse rule with the
 * plain body and passes layout results to the caller.
 */
@Composable
private fun ReplyBodyText(
    name: String,
    body: String,
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    val colorScheme = MyukoTheme.colorScheme
    // For example, name A and body hi build 回复@A：hi. The name is in the average color, and the
    // prefix and body are in the primary color.
    val annotated = buildAnnotatedString {
        withStyle(SpanStyle(color = colorScheme.textAndIconColorPrimary)) {
            append("回复@")
        }
        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage)) {
            append("$name：")
        }
        withStyle(SpanStyle(color = colorScheme.textAndIconColorPrimary)) {
            append(body)
        }
    }
    // With no onTextLayout given, a no-op lambda is passed instead.
    Text(
        text = annotated,
        modifier = modifier,
        maxLines = if (expanded) Int.MAX_VALUE else 6,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = onTextLayout ?: {},
        style = MyukoTheme.typography.bodyMedium,
    )
}

/**
 * One single-line preview inside the reply summary: the author, an optional reply target, then the
 * body.
 */
@Composable
private fun ReplyPreviewText(
    name: String,
    body: String,
    replyTo: String? = null,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val annotated = buildAnnotatedString {
        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage)) {
            append(name)
        }
        // A null or blank target leaves out the whole 回复@ segment, so the line reads like A：hi.
        if (!replyTo.isNullOrBlank()) {
            withStyle(SpanStyle(color = colorScheme.textAndIconColorPrimary)) {
                append(" 回复@ ")
            }
            withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage)) {
                append(replyTo)
            }
        }
        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage)) {
            append("：")
        }
        withStyle(SpanStyle(color = colorScheme.textAndIconColorPrimary)) {
            append(body)
        }
    }
    // No overflow is set, so Text's default clipping applies to lines longer than the width.
    Text(
        text = annotated,
        modifier = modifier,
        maxLines = 1,
        style = MyukoTheme.typography.bodySmall,
    )
}

/**
 * A card with up to the first three replies and a total line. The whole card is one click target.
 */
@Composable
private fun ReplySummaryCard(
    replies: List<Comment>,
    replyCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    // getOrNull means a list of one or two replies just shows fewer lines, and any replies after
    // the third are ignored.
    val reply1 = replies.getOrNull(0)
    val reply2 = replies.getOrNull(1)
    val reply3 = replies.getOrNull(2)
    // Clip comes before background, so the fill follows the rounded corners. Clickable comes
    // before padding, so the padding is part of the tap area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(MyukoTheme.paddings.small))
            .background(colorScheme.bgColorSecondaryPage)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(
                horizontal = MyukoTheme.paddings.large,
                vertical = MyukoTheme.paddings.medium,
            ),
        verticalArrangement = Arrangement.Top,
    ) {
        // A blank replyToUserName becomes null here. ReplyPreviewText then leaves out the reply
        // segment.
        reply1?.let {
            ReplyPreviewText(
                name = it.name,
                body = it.comment,
                replyTo = it.replyToUserName.takeIf { n -> !n.isNullOrBlank() },
            )
        }
        // The spacer goes inside the let, so gaps appear only between lines that exist.
        reply2?.let {
            Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
            ReplyPreviewText(
                name = it.name,
                body = it.comment,
                replyTo = it.replyToUserName.takeIf { n -> !n.isNullOrBlank() },
            )
        }
        reply3?.let {
            Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
            ReplyPreviewText(
                name = it.name,
                body = it.comment,
                replyTo = it.replyToUserName.takeIf { n -> !n.isNullOrBlank() },
            )
        }
        Spacer(Modifier.height(MyukoTheme.paddings.extraSmall))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows the replyCount it was given, which can be larger than the number of previews.
            // Two previews with a count of 15 show 共15条回复.
            Text(
                text = "共${replyCount}条回复",
                color = colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.labelLarge,
            )
            Spacer(Modifier.size(2.dp))
            Icon(
                imageVector = AppIcons.ArrowRightSmall,
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = colorScheme.textAndIconColorAverage,
            )
        }
    }
}

/**
 * Wraps the shared avatar widget in a click target with no ripple. The call inside resolves to the
 * imported two-argument overload, not to this function.
 */
@Composable
private fun UserAvatar(url: String?, onClick: () -> Unit = {}, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null url is passed on as an empty string.
        UserAvatar(url.orEmpty(), 32)
    }
}
