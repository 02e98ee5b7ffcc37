/*
 * Draws an episode screen's tab row (a details tab, plus optional comment and review tabs with
 * counts), a danmaku send/toggle pill, and a divider with a sliding indicator under the selected
 * tab. TabBar measures the text up front with a text measurer and picks a layout plan: tab
 * spacing, which danmaku label to use, and whether the pill needs its own row. Each tab reports
 * its layout coordinates back through a callback into shared state maps. The indicator's offset is
 * computed from those maps against the divider's coordinates. Tab indices come from
 * reviewTabIndex, so the indices stay contiguous when the comment tab is hidden.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.DanmakuOff
import com.yy.myuko.shared.presentation.res.icon.DanmakuOn
import com.yy.myuko.shared.presentation.screen.episode.formatInteractionCount
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * selectedTab uses the indices built by TabBarTabs: 0 is details, 1 is comments when shown, and
 * the reviews index comes from reviewTabIndex. All click handlers are passed through unchanged,
 * except that danmaku clicks are dropped while canToggleDanmaku is false.
 */
@Composable
fun TabBar(
    selectedTab: Int,
    isDanmakuVisible: Boolean,
    canToggleDanmaku: Boolean = true,
    onTabSelect: (Int) -> Unit,
    onSendDanmakuClick: () -> Unit,
    onToggleDanmakuClick: () -> Unit,
    modifier: Modifier = Modifier,
    commentCount: Int = 0,
    reviewCount: Int = 0,
    showComments: Boolean = true,
    showReviews: Boolean = true,
) {
    val spaces = MyukoTheme.paddings
    val colorScheme = MyukoTheme.colorScheme
    val density = LocalDensity.current
    
    // 记录每个Tab的坐标信息
    val tabPositions = remember { mutableStateMapOf<Int, LayoutCoordinates>() }
    // 记录每个Tab在根布局中的位置，位置变化时触发重组
    val tabRootOffsets = remember { mutableStateMapOf<Int, Offset>() }
    // Set by the divider Box, not the tabs Row. Tab positions are converted into this box's space,
    // so the indicator offset is relative to the box it is drawn in.
    var tabsRowCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
    // The indicator has a fixed width, and only its x offset is animated.
    val indicatorWidth = spaces.giant
    // Remembered here, outside BoxWithConstraints, so the scroll position is kept when the layout
    // plan switches between one row and two.
    val tabScrollState = rememberScrollState()

    // 字体放大时收窄Tab间距，但不小于 medium
    val tabSpacing = (spaces.giant / density.fontScale.coerceAtLeast(1f)).coerceAtLeast(spaces.medium)
    // Passed to DanmakuControl for the label and the first icon colour, so a disabled control
    // looks greyed out as well as ignoring clicks.
    val danmakuContentColor = if (canToggleDanmaku) {
        colorScheme.textAndIconColorAverage
    } else {
        colorScheme.textAndIconColorDisabled
    }
    // Formatted once and shared by the width measurement and the rendered tabs, so the measured
    // text matches the drawn text.
    val commentCountText = formatInteractionCount(commentCount)
    val reviewCountText = formatInteractionCount(reviewCount)

    // 指示器居中对齐选中的Tab，位置变化时以动画过渡
    val indicatorOffset by animateDpAsState(
        targetValue = run {
            // Null until the selected tab has been laid out once, and also for an index whose tab
            // is hidden. Both cases fall back to 0.dp.
            val tabCoordinates = tabPositions[selectedTab]
            // Reading the stored position makes a later move of the tab recompose this value.
            tabRootOffsets[selectedTab]
            // Copied to a local so that the null check and the later use see the same value.
            val rowCoordinates = tabsRowCoordinates
            // Detached coordinates can be left in the map after a tab leaves composition. The
            // isAttached checks stop localPositionOf from being called on them.
            if (tabCoordinates != null && rowCoordinates != null && 
                tabCoordinates.isAttached && rowCoordinates.isAttached) {
                // Converts the tab's origin into the divider box's space, so horizontal scrolling
                // and padding are already included.
                val positionInRow = rowCoordinates.localPositionOf(tabCoordinates, Offset.Zero)
                // Centres the indicator under the tab. For example, a tab at x = 40dp that is 32dp
                // wide, with a 24dp indicator, gives 40 + (32 − 24) / 2 = 44dp.
                with(density) { positionInRow.x.toDp() + (tabCoordinates.size.width.toDp() - indicatorWidth) / 2f }
            } else {
                // Before the first layout pass the target is 0.dp, so the indicator may animate in
                // from the left edge.
                0.dp
            }
        },
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // BoxWithConstraints supplies maxWidth, the width left after the horizontal padding, which
        // every fit test below is compared against.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spaces.huge, vertical = spaces.medium),
        ) {
            val textMeasurer = rememberTextMeasurer()
            // Measures a single unwrapped line and returns its width in dp. This is the figure the
            // laid-out SingleText is expected to take.
            val measureTextWidth: (String, TextStyle) -> Dp = { text, style ->
                with(density) {
                    textMeasurer.measure(AnnotatedString(text), style = style, softWrap = false).size.width.toDp()
                }
            }
            val bodyLarge = MyukoTheme.typography.bodyLarge
            val bodySmall = MyukoTheme.typography.bodySmall
            // The selected tab is measured at Medium weight, matching what the tab renders,
            // because bolder text can be wider.
            val measureTabLabelWidth: (String, Boolean) -> Dp = { label, selected ->
                measureTextWidth(
                    label,
                    bodyLarge.copy(fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal),
                )
            }
            // Must agree with the index TabBarTabs assigns, or the review tab would be measured
            // with the wrong selected state.
            val reviewIndex = reviewTabIndex(showComments)
            val countSpacing = spaces.extraSmall
            // Mirrors CountedTab: a count of 0 or less draws neither the count text nor its
            // extraSmall spacer, so both add 0.dp.
            val measureCountWidth: (String, Int) -> Dp = { text, count ->
                if (count > 0) measureTextWidth(text, bodySmall) + countSpacing else 0.dp
            }

            // Computed even when the tab is hidden, but only added below when it is shown.
            val commentTabWidth = measureTabLabelWidth("讨论", selectedTab == 1) +
                measureCountWidth(commentCountText, commentCount)
            val reviewTabWidth = measureTabLabelWidth("影评", selectedTab == reviewIndex) +
                measureCountWidth(reviewCountText, reviewCount)
            // Sum of the text widths of the visible tabs, not counting the spacing between them.
            val tabsContentWidth = measureTabLabelWidth("详情", selectedTab == 0) +
                (if (showComments) commentTabWidth else 0.dp) +
                (if (showReviews) reviewTabWidth else 0.dp)
            // One gap follows each optional tab that is shown, matching the Spacers TabBarTabs
            // inserts. For example, with both shown there are 2 gaps, and with only details there
            // are 0.
            val spacingCount = (if (showComments) 1 else 0) + (if (showReviews) 1 else 0)

            // These constants repeat the sizes DanmakuControl uses (icon, the large padding on
            // both sides, mediumLarge spacing, 1dp divider). Change them together.
            val danmakuIconSize = 18.dp
            val danmakuHorizontalPadding = spaces.large * 2
            val danmakuItemSpacing = spaces.mediumLarge
            val danmakuDividerWidth = 1.dp
            val measureDanmakuLabelWidth: (String) -> Dp = { text -> measureTextWidth(text, bodySmall) }
            // 弹幕控件宽度：文字 + 两处间距 + 分隔线 + 图标 + 水平内边距
            val danmakuControlWidth: (Dp) -> Dp = { labelWidth ->
                danmakuItemSpacing * 2 + labelWidth + danmakuDividerWidth + danmakuIconSize + danmakuHorizontalPadding
            }

            // Width already reduced by the huge horizontal padding on the container.
            val availableWidth = maxWidth
            // Never wider than tabSpacing. When tabSpacing is already at or below medium, the
            // first two fit tests are the same.
            val compactTabSpacing = minOf(tabSpacing, spaces.medium)
            val tabsWidthWithSpacing: (Dp) -> Dp = { spacing -> spacing * spacingCount + tabsContentWidth }

            // When danmaku is hidden, the label and divider are animated away, so only the icon
            // and padding count.
            val fullDanmakuWidth = if (isDanmakuVisible) {
                danmakuControlWidth(measureDanmakuLabelWidth("点我发弹幕"))
            } else {
                danmakuIconSize + danmakuHorizontalPadding
            }
            // There is no short variant while hidden, so the third fit test then repeats the
            // second.
            val shortDanmakuWidth = if (isDanmakuVisible) {
                danmakuControlWidth(measureDanmakuLabelWidth("发弹幕"))
            } else {
                fullDanmakuWidth
            }
            // Uses <=, so an exact fit stays on one row.
            val fitsInRow: (Dp, Dp) -> Boolean = { spacing, danmakuWidth ->
                danmakuWidth + tabsWidthWithSpacing(spacing) <= availableWidth
            }

            // 依次尝试：常规间距 + 长文案、紧凑间距 + 长文案、紧凑间距 + 短文案，都放不下时弹幕控件单独一行
            val layoutPlan = when {
                // The first matching branch wins. Each later branch gives up a little more:
                // spacing first, then label length.
                fitsInRow(tabSpacing, fullDanmakuWidth) -> TabBarLayoutPlan(tabSpacing, "点我发弹幕", false)
                fitsInRow(compactTabSpacing, fullDanmakuWidth) ->
                    TabBarLayoutPlan(compactTabSpacing, "点我发弹幕", false)
                // In the fallback branch the tabs keep normal spacing if they fit alone. The pill
                // keeps the long label unless that label alone would overflow the width.
                fitsInRow(compactTabSpacing, shortDanmakuWidth) ->
                    TabBarLayoutPlan(compactTabSpacing, "发弹幕", false)
                else -> TabBarLayoutPlan(
                    if (tabsWidthWithSpacing(tabSpacing) <= availableWidth) tabSpacing else compactTabSpacing,
                    if (fullDanmakuWidth > availableWidth) "发弹幕" else "点我发弹幕",
                    true,
                )
            }

            // Built as a lambda so the same tabs can be placed in either arrangement with a
            // different modifier.
            val tabs: @Composable (Modifier) -> Unit = { tabsModifier ->
                TabBarTabs(
                    selectedTab = selectedTab,
                    commentCount = commentCount,
                    commentCountText = commentCountText,
                    reviewCount = reviewCount,
                    reviewCountText = reviewCountText,
                    showComments = showComments,
                    showReviews = showReviews,
                    interElementSpace = layoutPlan.tabSpacing,
                    onTabSelect = onTabSelect,
                    onTabPositioned = { index, coordinates ->
                        tabPositions[index] = coordinates
                        tabRootOffsets[index] = coordinates.positionInRoot()
                    },
                    modifier = tabsModifier.horizontalScroll(tabScrollState),
                )
            }
            // Receives the label chosen by the plan through the countText parameter.
            val danmakuControl: @Composable (Modifier) -> Unit = { controlModifier ->
                DanmakuControl(
                    isDanmakuVisible = isDanmakuVisible,
                    canToggleDanmaku = canToggleDanmaku,
                    countText = layoutPlan.danmakuLabel,
                    contentColor = danmakuContentColor,
                    iconSize = danmakuIconSize,
                    onSendDanmakuClick = onSendDanmakuClick,
                    onToggleDanmakuClick = onToggleDanmakuClick,
                    modifier = controlModifier,
                )
            }

            // Stacking puts the tabs on a full-width first line and the pill right-aligned below
            // them.
            if (layoutPlan.danmakuOnOwnRow) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(spaces.medium),
                ) {
                    // The tabs still scroll horizontally if their measured width exceeds the row.
                    tabs(Modifier.fillMaxWidth())
                    danmakuControl(Modifier.align(Alignment.End))
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight lets the tabs take whatever the pill leaves, and scroll inside
                    // that space instead of pushing the pill off screen.
                    tabs(Modifier.weight(1f))
                    danmakuControl(Modifier)
                }
            }
        }

        // Its coordinates are the reference frame for the indicator offset computed above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { tabsRowCoordinates = it },
        ) {
            HorizontalDivider(thickness = 1.dp, color = colorScheme.componentBorder)

            // The indicator is 2dp tall and shifted up 0.75dp, so it straddles the 1dp divider
            // instead of sitting below it.
            Box(
                modifier = Modifier
                    .width(indicatorWidth)
                    .height(2.dp)
                    .offset(x = indicatorOffset, y = (-0.75).dp)
                    .testTag("episode_tab_bar_indicator")
                    .background(colorScheme.textAndIconColorBrand, MyukoTheme.shapes.extraSmall)
            )
        }
    }
}

/**
 * Renders the visible tabs in order. Every tab reports its label coordinates through
 * onTabPositioned under the same index it sends to onTabSelect.
 */
@Composable
private fun TabBarTabs(
    selectedTab: Int,
    commentCount: Int,
    commentCountText: String,
    reviewCount: Int,
    reviewCountText: String,
    showComments: Boolean,
    showReviews: Boolean,
    interElementSpace: Dp,
    onTabSelect: (Int) -> Unit,
    onTabPositioned: (Int, LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With comments hidden, reviews takes index 1, so the indices stay contiguous.
    val reviewIndex = reviewTabIndex(showComments)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val detailTextStyle = MyukoTheme.typography.bodyLarge

        // Clicks show no ripple, since the indication is null. The details tab is always shown and
        // always has index 0.
        SingleText(
            text = "详情",
            style = detailTextStyle,
            fontWeight = if (selectedTab == 0) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                ) {
                    onTabSelect(0)
                }
                .onGloballyPositioned { coordinates ->
                    onTabPositioned(0, coordinates)
                }
        )
        // Only the first Spacer that is shown here, plus the one between comments and reviews,
        // together give the spacingCount gaps measured in TabBar.
        if (showComments || showReviews) {
            Spacer(modifier = Modifier.width(interElementSpace))
        }

        if (showComments) {
            CountedTab(
                label = "讨论",
                index = 1,
                selected = selectedTab == 1,
                count = commentCount,
                countText = commentCountText,
                onTabSelect = onTabSelect,
                onTabPositioned = onTabPositioned,
            )
            // The Spacer between comments and reviews is only added when both are shown.
            if (showReviews) {
                Spacer(modifier = Modifier.width(interElementSpace))
            }
        }

        if (showReviews) {
            CountedTab(
                label = "影评",
                index = reviewIndex,
                selected = selectedTab == reviewIndex,
                count = reviewCount,
                countText = reviewCountText,
                onTabSelect = onTabSelect,
                onTabPositioned = onTabPositioned,
            )
        }
    }
}

/**
 * Draws a label with an optional count aligned to its baseline. The whole row is the click target.
 */
@Composable
private fun CountedTab(
    label: String,
    index: Int,
    selected: Boolean,
    count: Int,
    countText: String,
    onTabSelect: (Int) -> Unit,
    onTabPositioned: (Int, LayoutCoordinates) -> Unit,
) {
    // The click covers the label and count together, while position reporting below covers only
    // the label.
    Row(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = true,
        ) {
            onTabSelect(index)
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val spaces = MyukoTheme.paddings
        val textStyles = MyukoTheme.typography

        // Only the label's coordinates are reported, so the indicator centres under the label text
        // and ignores the count.
        SingleText(
            text = label,
            style = textStyles.bodyLarge,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier
                .alignByBaseline()
                .onGloballyPositioned { coordinates ->
                    onTabPositioned(index, coordinates)
                }
        )
        // Counts of zero or below hide both the count text and its spacer, the same rule
        // measureCountWidth uses.
        if (count > 0) {
            Spacer(modifier = Modifier.width(spaces.extraSmall))
            SingleText(
                text = countText,
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                modifier = Modifier.alignByBaseline()
            )
        }
    }
}

/**
 * Draws the pill: an animated label and divider, then a toggle icon. Both click targets ignore
 * taps while canToggleDanmaku is false.
 */
@Composable
private fun DanmakuControl(
    isDanmakuVisible: Boolean,
    canToggleDanmaku: Boolean,
    countText: String,
    contentColor: Color,
    iconSize: Dp,
    onSendDanmakuClick: () -> Unit,
    onToggleDanmakuClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spaces = MyukoTheme.paddings
    val colorScheme = MyukoTheme.colorScheme

    // The padding here is the large value on each side, which TabBar counts as
    // danmakuHorizontalPadding.
    Row(
        modifier
            .background(colorScheme.bgColorSecondaryPage, CircleShape)
            .border(
                width = 1.dp,
                color = colorScheme.bgColorSecondaryPage,
                shape = CircleShape,
            )
            .padding(horizontal = spaces.large, vertical = spaces.extraSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Animates the label, divider and trailing spacer in and out. While it animates, the
        // actual width differs from the static width TabBar measured.
        AnimatedVisibility(
            visible = isDanmakuVisible,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.mediumLarge),
                modifier = Modifier,
            ) {
                // Tapping the label asks to send a danmaku. It stays clickable but does nothing
                // while toggling is disabled.
                SingleText(
                    text = countText,
                    color = contentColor,
                    style = MyukoTheme.typography.bodySmall,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                    ) {
                        // Tapping the label asks to send a danmaku. It stays clickable but does
                        // nothing while toggling is disabled.
                        if (canToggleDanmaku) {
                            onSendDanmakuClick()
                        }
                    },
                )
                // A vertical 1dp divider, the danmakuDividerWidth that TabBar adds to its
                // estimate.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(MyukoTheme.paddings.large)
                        .background(colorScheme.componentStroke),
                )
                // 空占位，让分隔线与图标之间也留出间距
                Spacer(modifier = Modifier)
            }
        }

        // Each icon builder gets two colours. When on, the second is the brand colour, or the
        // disabled colour if toggling is off.
        val danmakuIcon = if (isDanmakuVisible) {
            AppIcons.DanmakuOn(
                SolidColor(contentColor),
                SolidColor(
                    if (canToggleDanmaku) {
                        MyukoTheme.colorScheme.textAndIconColorBrand
                    } else {
                        MyukoTheme.colorScheme.textAndIconColorDisabled
                    },
                ),
            )
        } else {
            // When off, the second colour is the disabled colour at 58% opacity.
            AppIcons.DanmakuOff(
                SolidColor(contentColor),
                SolidColor(MyukoTheme.colorScheme.textAndIconColorDisabled.copy(alpha = 0.58f)),
            )
        }

        // tint is left unspecified so the icon keeps the colours passed above instead of one flat
        // tint.
        Icon(
            imageVector = danmakuIcon,
            contentDescription = if (isDanmakuVisible) "关闭弹幕" else "开启弹幕",
            tint = Color.Unspecified,
            modifier = Modifier
                .size(iconSize)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                ) {
                    // Same guard as the label: disabled controls stay tappable but do not call the
                    // callback.
                    if (canToggleDanmaku) {
                        onToggleDanmakuClick()
                    }
                },
        )
    }
}

// 显示讨论Tab时影评Tab位于第三位，否则位于第二位
private fun reviewTabIndex(showComments: Boolean): Int {
    // Gives index 2 when the comment tab occupies index 1, and index 1 otherwise. TabBar and
    // TabBarTabs both call this so their indices agree.
    if (showComments) {
        return 2
    }
    return 1
}
