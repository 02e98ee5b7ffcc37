package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.rememberEntryMembershipLabel
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Circle
import com.yy.myuko.shared.presentation.res.icon.SortAmountUp
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * Draws one "start-end" label per range, from the first and last episodeNumber, so episodes 1 to
 * 30 show as "1-30". selectedIndex is matched against each range's position in ranges. A skipped
 * empty range keeps its slot, so later labels still report their own index.
 */
@Composable
private fun EpisodeRangeBar(
    ranges: List<List<DownloadEpisodeUiItem>>,
    selectedIndex: Int,
    onIndexChange: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the range labels whatever width the sort label leaves and lets them
        // scroll, so the sort label always stays fully visible at the end.
        Row(
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraLarge),
            verticalAlignment = Alignment.Top,
        ) {
            ranges.forEachIndexed { index, range ->
                // Ranges without a first or last episode get no label.
                val start = range.firstOrNull()?.episodeNumber ?: return@forEachIndexed
                val end = range.lastOrNull()?.episodeNumber ?: return@forEachIndexed
                // If selectedIndex matches no position, for example -1, no range is highlighted.
                val selected = index == selectedIndex
                SingleText(
                    text = "$start-$end",
                    color = if (selected) {
                        MyukoTheme.colorScheme.brandColor
                    } else {
                        MyukoTheme.colorScheme.textAndIconColorAverage
                    },
                    style = MyukoTheme.typography.bodySmall,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onIndexChange(index) },
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = AppIcons.SortAmountUp,
                contentDescription = "升序排列",
                modifier = Modifier.size(MyukoTheme.paddings.extraLarge),
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
            SingleText(
                text = "升序",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
private fun EpisodeSelectionIndicator(
    selected: Boolean,
    modifier: Modifier = Modifier,
) {
    Icon(
        imageVector = if (selected) AppIcons.Check1 else AppIcons.Circle,
        contentDescription = null,
        tint = if (selected) {
            // Color.Unspecified turns off tinting, so the check icon keeps its own colours. Only
            // the empty circle gets the disabled tint.
            Color.Unspecified
        } else {
            MyukoTheme.colorScheme.textAndIconColorDisabled
        },
        modifier = modifier.size(MyukoTheme.paddings.huge),
    )
}

@Composable
private fun EpisodeVipLabel(
    modifier: Modifier = Modifier,
) {
    // Falls back to "VIP" whenever rememberEntryMembershipLabel() returns null.
    SingleText(
        text = rememberEntryMembershipLabel() ?: "VIP",
        modifier = modifier
            .background(
                color = MyukoTheme.colorScheme.brandColorContainer,
                shape = MyukoTheme.shapes.extraSmall,
            )
            .padding(horizontal = MyukoTheme.paddings.extraSmall),
        style = MyukoTheme.typography.labelSmall,
        color = MyukoTheme.colorScheme.brandColor,
    )
}
