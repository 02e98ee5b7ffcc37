/*
 * Builds private pieces of the exchange bottom sheet in Compose: a load-failure view, a reward
 * card for ad-based pad rewards, and a helper that records tab geometry. The failure view stacks
 * an optional header above an error placeholder and passes the retry callback straight through.
 * The reward card takes all its colours from two flags, highlighted and reward.canClaimToday, so
 * one layout renders several visual states. tabBoundsChanged writes into a SnapshotStateMap, so
 * composables that read that map recompose when a tab's position or width changes.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.component.TabBounds
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState

/**
 * These are the inner paddings of each reward card. They are applied after background and
 * clickable, so the filled area and the tap target both include the padding.
 */
private val PadPlanHorizontalPadding = 12.dp
private val PadPlanVerticalPadding = 16.dp

@Composable
private fun ExchangeLoadFailedContent(
    showHeader: Boolean,
    onHeaderClick: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When showHeader is false, the column starts directly with the error placeholder.
        if (showHeader) {
            ExchangeHeader(onHeaderClick)
        }
        StatusPlaceholder(
            StatusState.Error(onRetry),
            Modifier
                .fillMaxWidth()
                .padding(vertical = MyukoTheme.paddings.giant)
        )
    }
}

@Composable
private fun ExchangePadAdRewardCard(
    reward: ExchangeAdReward,
    highlighted: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Claimability controls the pill's colours and label separately from highlighted. The card
    // still takes taps when it is not claimable, because clickable is always enabled.
    val isClaimable = reward.canClaimToday
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (highlighted) {
                    Modifier.background(
                        brush = colors.borderContainerBg.toHorizontalBrush(),
                        shape = MyukoTheme.shapes.smallMedium
                    )
                } else {
                    Modifier
                        .clip(MyukoTheme.shapes.smallMedium)
                        .background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
                }
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = onClick
            )
            .padding(horizontal = PadPlanHorizontalPadding, vertical = PadPlanVerticalPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The duration text colour depends only on highlighted, not on whether the reward can be
        // claimed.
        PadDurationText(
            reward.durationText,
            "小时",
            if (highlighted) colors.textButtonPrimary else MyukoTheme.colorScheme.textAndIconColorPrimary
        )
        Box(
            modifier = Modifier
                .clip(MyukoTheme.shapes.full)
                .background(
                    if (!isClaimable) {
                        colors.textButtonPrimary.copy(alpha = 0.04f)
                    } else if (highlighted) {
                        MyukoTheme.colorScheme.textAndIconColorAnti
                    } else {
                        colors.labelBg
                    }
                )
                .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
            contentAlignment = Alignment.TopStart
        ) {
            // The label and its colour follow the same priority as the pill background. The
            // exhausted text uses the button colour at 36% alpha.
            val label = if (isClaimable) "免费领取" else "今日已领完"
            SingleText(
                text = label,
                style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = if (!isClaimable) {
                    colors.textButtonPrimary.copy(alpha = 0.36f)
                } else if (highlighted) {
                    colors.textButtonPrimary
                } else {
                    MyukoTheme.colorScheme.textAndIconColorPrimary
                }
            )
        }
    }
}

// Records a tab's horizontal position in its parent and its width.
private fun tabBoundsChanged(
    boundsMap: SnapshotStateMap<Int, TabBounds>,
    index: Int,
    coordinates: LayoutCoordinates
) {
    // positionInParent is relative to the tab's direct parent, and only its x value is stored.
    val offset = coordinates.positionInParent()
    val size = coordinates.size
    // Assigning by index replaces any earlier entry, so the map holds at most one bounds value per
    // tab, and readers of the map are notified.
    boundsMap[index] = TabBounds(
        offset.x,
        size.width
    )
}
