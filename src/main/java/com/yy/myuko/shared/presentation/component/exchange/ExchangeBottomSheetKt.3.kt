/*
 * Renders the level tabs of an exchange sheet as a horizontally scrolling strip, with one tab for
 * each plan group that has plans. The selected tab gets a gradient background, a crown icon,
 * different padding and a different text colour. ExchangeLevelTabRow filters the groups and works
 * out the selected index. It records each tab's horizontal centre and the strip's width in
 * remembered state, and passes these with the scroll state to AutoScrollSelectedTab. A click only
 * reports the group's key through onGroupSelected; the caller owns the selection and sends it back
 * as selectedKey.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.top
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.presentation.membership.component.AutoScrollSelectedTab
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.crown3
import com.yy.myuko.shared.presentation.widget.SingleText

// Horizontally scrollable row of level tabs; groups without plans are hidden.
@Composable
private fun ExchangeLevelTabRow(
    groups: List<ExchangePlanGroup>,
    selectedKey: String,
    colors: MemberColors,
    onGroupSelected: (String) -> Unit,
    horizontalPadding: Dp = 0.dp,
) {
    // The filter reruns only when groups changes, and every index below refers to this filtered
    // list, not to groups.
    val visibleGroups = remember(groups) { groups.filter { it.plans.isNotEmpty() } }
    // When every group is empty, nothing is drawn and AutoScrollSelectedTab is never called.
    if (visibleGroups.isEmpty()) return

    // A key that matches no visible group gives -1, which is coerced to 0. For example, keys a, b,
    // c with selectedKey "z" highlight tab a, even though the caller's key stays "z".
    val selectedIndex = visibleGroups.indexOfFirst { it.key == selectedKey }.coerceAtLeast(0)
    val scrollState = rememberScrollState()
    // Maps a visible tab index to that tab's centre x in pixels, relative to its parent, and is
    // filled as tabs are laid out.
    val tabPositions = remember { mutableStateMapOf<Int, Float>() }
    // Holds the strip's width in pixels and stays 0 until the Row is first measured.
    var tabRowWidth by remember { mutableStateOf(0) }

    AutoScrollSelectedTab(
        selectedIndex = selectedIndex,
        scrollState = scrollState,
        tabPositions = tabPositions,
        rowWidth = tabRowWidth,
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.medium.top())
                .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { tabRowWidth = it.width }
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Each tab stores its left edge plus half its width. For example, a tab at x=120
                // that is 80 wide is stored as 160.
                visibleGroups.forEachIndexed { index, group ->
                    ExchangeLevelTab(
                        label = group.name,
                        selected = index == selectedIndex,
                        colors = colors,
                        onClick = { onGroupSelected(group.key) },
                        modifier = Modifier.onGloballyPositioned { coordinates ->
                            tabPositions[index] = coordinates.positionInParent().x +
                                coordinates.size.width / 2f
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun ExchangeLevelTab(
    label: String,
    selected: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the selected tab clips to the top-rounded shape and paints the gradient, so it matches
    // the container's top corners.
    val selectedModifier = if (selected) {
        Modifier
            .clip(MyukoTheme.shapes.medium.top())
            .background(colors.buttonIconLabelBorder.toHorizontalBrush())
    } else {
        Modifier
    }
    // With indication = null, taps show no ripple, and each tab remembers its own source.
    val interactionSource = remember { MutableInteractionSource() }
    // Because clickable comes before padding, the whole padded area takes taps.
    Row(
        modifier = modifier
            .then(selectedModifier)
            .clickable(interactionSource = interactionSource, indication = null, enabled = true, onClick = onClick)
            .padding(
                start = if (selected) MyukoTheme.paddings.large else MyukoTheme.paddings.huge,
                top = MyukoTheme.paddings.mediumLarge,
                end = if (selected) MyukoTheme.paddings.large else MyukoTheme.paddings.huge,
                bottom = MyukoTheme.paddings.mediumLarge,
            ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The crown appears only on the selected tab, and spacedBy puts the small gap between it
        // and the label.
        if (selected) {
            Icon(
                imageVector = AppIcons.crown3,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.textButtonPrimary,
            )
        }
        SingleText(
            text = label,
            style = MyukoTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Medium,
            ),
            color = if (selected) {
                colors.textButtonPrimary
            } else {
                MyukoTheme.colorScheme.textAndIconColorAverage
            },
        )
    }
}
