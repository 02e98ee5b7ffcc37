/*
 * Draws the episode detail page's row of five icon-and-label buttons. ActionButtonsRow picks each
 * button's icon, visible text, spoken name and engaged state, and hands them to the private
 * ActionButton, which tints, dims and wires the click. Visible text comes from countOrName: a
 * positive count is formatted by formatInteractionCount, anything else falls back to the action
 * name. Each button merges into one accessibility node whose description comes from
 * engagementActionDescription, so screen readers hear the state and the count, not two separate
 * children.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Download
import com.yy.myuko.shared.presentation.res.icon.Like
import com.yy.myuko.shared.presentation.res.icon.StarFill
import com.yy.myuko.shared.presentation.res.icon.StarLine
import com.yy.myuko.shared.presentation.screen.episode.formatInteractionCount
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * The detail page's action row: like, feedback, favorite, download and share, spread over the
 * width. Like and favorite show their counts and the brand colour while engaged; while
 * [actionsEnabled] is false every button is dimmed and ignores clicks.
 */
@Composable
fun ActionButtonsRow(
    onLikeClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier,
    liked: Boolean = false,
    favorited: Boolean = false,
    likeCount: Int = 0,
    favoriteCount: Int = 0,
    shareCount: Int = 0,
    actionsEnabled: Boolean = true,
) {
    // SpaceAround gives each of the five buttons an equal share of the width, with half-size gaps
    // at both ends. Top alignment keeps the icons on one line whatever the heights of their
    // labels.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        // The visible text and the spoken name are passed separately. With likeCount 0 the label
        // is the action name; with likeCount 12 it is formatInteractionCount(12), while the name
        // stays the action name for the description.
        ActionButton(AppIcons.Like, countOrName(likeCount, "点赞"), "点赞", liked, actionsEnabled, onLikeClick)
        // Feedback has no count and is never engaged, so its label and its name are the same
        // string and it always uses the primary colour.
        ActionButton(Icons.Outlined.Feedback, "反馈", "反馈", false, actionsEnabled, onFeedbackClick)
        // Favorite marks its state twice: the filled or outlined star is chosen here from
        // favorited, and ActionButton adds the brand colour because favorited is also passed as
        // engaged.
        ActionButton(
            if (favorited) AppIcons.StarFill else AppIcons.StarLine,
            countOrName(favoriteCount, "收藏"), "收藏", favorited, actionsEnabled, onFavoriteClick,
        )
        ActionButton(AppIcons.Download, "缓存", "缓存", false, actionsEnabled, onDownloadClick)
        // Share shows its count when positive but is never engaged, so it stays in the primary
        // colour even with a count.
        ActionButton(Icons.Outlined.Share, countOrName(shareCount, "分享"), "分享", false, actionsEnabled, onShareClick)
    }
}

/** The formatted count, or the action's name while nothing has been counted. */
private fun countOrName(count: Int, name: String): String =
    if (count > 0) formatInteractionCount(count) else name

/** One icon with its text below; read out as the action with its engaged state and count. */
@Composable
private fun ActionButton(
    icon: ImageVector,
    text: String,
    name: String,
    engaged: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // One colour tints both the icon and the label, so they always switch between brand and
    // primary together.
    val color = if (engaged) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.textAndIconColorPrimary
    // The description receives the visible text, so a count shown on screen is also what gets read
    // out.
    val description = engagementActionDescription(name, engaged, text)
    // The 0.4 alpha only dims the button; it is enabled = false on clickable that makes taps do
    // nothing. A null indication means no ripple, and the interaction source is remembered per
    // button so it survives recomposition.
    Column(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.4f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .clearAndSetSemantics {
                // clearAndSetSemantics drops the Icon's and SingleText's own semantics, so the
                // button is one node carrying only this description.
                contentDescription = description
                // The role has to be set here because clearing the semantics also removes the role
                // that clickable would otherwise add.
                role = Role.Button
            },
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null description is enough here, since the parent's clearAndSetSemantics replaces the
        // children's semantics anyway.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = color)
        SingleText(text = text, color = color, style = MyukoTheme.typography.labelMedium)
    }
}
