/*
 * Composables for rows on the interaction-message screen: avatars, an actor name with a member
 * crown, a card skeleton, a quote of the original comment, a video cover and source link, and a
 * pill action button. MessageCard is the frame. Callers pass lambdas for its avatar, content and
 * trailing slots and fill them with the other widgets here. Member styling reads
 * rememberEntryMemberColors, which can be null, and every reader then falls back to the plain
 * theme look. Clickable pieces pair a remembered MutableInteractionSource with indication = null,
 * so taps run onClick without showing a ripple.
 */
package com.yy.myuko.shared.presentation.screen.interaction.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.presentation.membership.theme.MemberTintedIcon
import com.yy.myuko.shared.presentation.membership.theme.rememberEntryMemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.Crown3
import com.yy.myuko.shared.presentation.widget.AvatarGroup
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UserAvatar

import app.dispatch.HashCombiner
import app.dispatch.PathShapes
import app.dispatch.VectorPathHelpers

/**
 * 互动消息页专用小组件。
 */
@Composable
fun InteractionAvatarGroup(backAvatarUrl: String?, frontAvatarUrl: String) {
    // A null back URL means only one actor, shown as a single 40dp avatar. Otherwise both URLs go
    // to AvatarGroup, with the front one on top.
    if (backAvatarUrl == null) {
        UserAvatar(name = frontAvatarUrl, size = 40)
    } else {
        AvatarGroup(currentUser = backAvatarUrl, opposite = frontAvatarUrl)
    }
}

@Composable
fun InteractionAvatar(
    avatarUrl: String,
    tier: String?
) {
    // colors may be null, and its border list may be empty. firstOrNull then yields null, and the
    // ring is skipped.
    val colors = rememberEntryMemberColors()
    val avatarBorderColor = colors?.buttonIconLabelBorder?.firstOrNull()
    // The ring needs the exact string "gold" and a resolved border colour. A tier of "Gold" or
    // null falls to the plain branch. The 46dp box around the 40dp avatar leaves 3dp per side, and
    // the 2dp border takes 2dp of that.
    if (tier == "gold" && avatarBorderColor != null) {
        Box(
            modifier = Modifier
                .size(46.dp)
                .border(2.dp, avatarBorderColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            UserAvatar(name = avatarUrl, size = 40)
        }
    } else {
        UserAvatar(name = avatarUrl, size = 40)
    }
}

@Composable
fun ActorNameRow(
    name: String,
    isVip: Boolean
) {
    // This may be null. Both the name colour and the crown then use their non-member forms.
    val colors = rememberEntryMemberColors()
    Row(
        horizontalArrangement = PathShapes.extraSmallSpacing(MyukoTheme),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, fill = false) lets a long name shrink and ellipsize so the crown stays
        // visible, while a short name keeps its natural width.
        SingleText(
            text = name,
            modifier = Modifier.weight(1f, fill = false),
            color = if (isVip && colors != null) colors.textButtonPrimary else VectorPathHelpers.resolveTextAndIconColor(MyukoTheme),
            style = MyukoTheme.typography.bodyLarge,
            overflow = TextOverflow.Ellipsis
        )
        // This is the same condition as the name colour, so a VIP with no member colours gets
        // neither a tinted name nor a crown. The crown is tinted with the whole border gradient,
        // not just its first colour.
        if (isVip && colors != null) {
            MemberTintedIcon(
                imageVector = AppIcons.Crown3,
                tint = colors.buttonIconLabelBorder,
                modifier = Modifier
                    .size(16.dp)
                    .testTag("actor-vip-crown"),
                contentDescription = "会员"
            )
        }
    }
}

/**
 * 消息卡片骨架。
 *
 * 头像、内容列与可选的尾部组件排成一行，下方带分隔线。
 */
@Composable
fun MessageCard(
    avatar: @Composable () -> Unit,
    trailing: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // The outer column stacks the avatar/content row above a full-width divider, spaced with
    // largeSpacing.
    Column(
        verticalArrangement = PathShapes.largeSpacing(MyukoTheme),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = PathShapes.largeSpacing(MyukoTheme),
            verticalAlignment = Alignment.Top
        ) {
            avatar()
            // weight(1f) gives this column all the width left after the avatar and the trailing
            // slot. Row measures those unweighted children first.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = PathShapes.largeSpacing(MyukoTheme),
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
            // With no trailing composable, the content column takes that space instead.
            trailing?.invoke()
        }
        HorizontalDivider(
            color = MyukoTheme.colorScheme.componentStroke
        )
    }
}

/**
 * 原评论引用区块。
 *
 * @param text 引用文本内容
 * @param isDeleted 原评论是否已删除（删除态用不同文字表达）
 */
@Composable
fun OriginalCommentQuote(text: String, isDeleted: Boolean) {
    Row(
        horizontalArrangement = VectorPathHelpers.smallSpacedArrangement(MyukoTheme),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 2dp by 16dp bar marks the line as a quote.
        Box(
            modifier = Modifier
                .width(2.dp)
                .height(16.dp)
                .background(MyukoTheme.colorScheme.componentBorder, MyukoTheme.shapes.extraSmall)
        )
        // When isDeleted is true, the passed text is ignored and a fixed deleted notice is shown.
        SingleText(
            text = if (isDeleted) "原评论已删除" else text,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodySmall,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun VideoCoverThumbnail(
    coverUrl: String,
    isClickable: Boolean,
    onClick: () -> Unit
) {
    // The 60dp by 40dp size is passed into clipSmall before background, so the fill is clipped to
    // that shape. The click modifier is added only when isClickable is true. Otherwise taps do
    // nothing.
    Box(
        modifier = PathShapes.clipSmall(MyukoTheme, Modifier.size(60.dp, 40.dp))
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
            .then(
                if (isClickable) Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = onClick
                    ) else Modifier
                ),
        contentAlignment = Alignment.TopStart
    ) {
        // 预览模式下不加载网络图片
        val shouldLoadImage = coverUrl.isNotEmpty() && !LocalInspectionMode.current
        // An empty URL, or the preview/inspection mode, skips AsyncImage. Only the secondary
        // container background then shows.
        if (shouldLoadImage) {
            AsyncImage(
                model = coverUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun VideoSourceLink(
    videoTitle: String,
    episodeLabel: String,
    isClickable: Boolean,
    onClick: () -> Unit
) {
    // Clickable and unclickable sources differ in wording, colour and the arrow icon, not only in
    // tap handling.
    if (isClickable) {
        // With an episode label such as "第2集" and title "T", the text becomes "来自《T》第2集评论区". An
        // empty label gives "来自《T》评论区".
        val episodePart = if (episodeLabel.isNotEmpty()) "${episodeLabel}评论区" else "评论区"
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = onClick
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SingleText(
                text = "来自《$videoTitle》$episodePart",
                color = MyukoTheme.colorScheme.brandColor,
                style = MyukoTheme.typography.labelLarge
            )
            Icon(
                imageVector = AppIcons.ArrowRightSmall,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MyukoTheme.colorScheme.brandColor
            )
        }
    } else {
        // The unclickable branch uses the disabled colour and has no click handler and no arrow.
        SingleText(
            text = "来自已下架影片《$videoTitle》",
            color = MyukoTheme.colorScheme.textAndIconColorDisabled,
            style = MyukoTheme.typography.labelLarge
        )
    }
}

@Composable
fun ActionPillButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    active: Boolean = false
) {
    // One colour serves both the icon and the label, so the active state tints both.
    val iconColor = if (active) HashCombiner.activeColor(MyukoTheme) else MyukoTheme.colorScheme.textAndIconColorPrimary

    // Modifier order matters here. The background and clickable come before padding, so both the
    // pill fill and the tap area cover the padding.
    Row(
        modifier = Modifier
            .background(MyukoTheme.colorScheme.bgColorSecondaryPage, MyukoTheme.shapes.full)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = onClick
                )
            .padding(horizontal = MyukoTheme.paddings.mediumLarge, vertical = MyukoTheme.paddings.extraSmall),
        horizontalArrangement = PathShapes.extraSmallSpacing(MyukoTheme),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = iconColor
        )
        SingleText(
            text = label,
            color = iconColor,
            style = MyukoTheme.typography.bodySmall
        )
    }
}
