/*
 * Draws a horizontally scrolling row of channel labels with an animated underline under the
 * selected one, followed by an optional trailing slot. A separate clickable icon sends
 * HomeUiEvent.AllFilmsClicked. Each tab reports its measured start and width into a state map
 * keyed by index. ChannelTabRow reads the selected entry to animate the underline's offset and
 * width, and scrolls that tab into view whenever the selection changes. The underline is drawn in
 * the same scrolling Box as the tabs, so it moves with them, while a gradient mask fades the
 * trailing edge as long as more tabs lie beyond it.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.animate.standardEasing
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.Spacer
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ChannelMore3Line
import com.yy.myuko.shared.presentation.res.icon.ChannelMore3Line2
import com.yy.myuko.shared.presentation.res.icon.ChannelMoreArrow
import com.yy.myuko.shared.presentation.res.icon.ChannelMoreBlock
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.widget.SingleText

import kotlin.math.max

/**
 * Width of the trailing fade, which endFadingEdge clamps to the box width.
 */
private val TabRowEndFadeWidth = 24.dp
/**
 * Both indicator animations share this spec, so offset and width arrive together.
 */
private val IndicatorAnimationSpec = tween<Dp>(
    durationMillis = 300,
    easing = standardEasing,
)

/**
 * An iconId other than 0, 1 or 2 falls back to the block icon, and a click always sends
 * AllFilmsClicked whichever icon is shown.
 */
@Composable
fun ChannelMoreIcon(
    iconId: Int = 0,
    tint: Color? = null,
    onClick: (HomeUiEvent) -> Unit,
) {
    // A null tint falls back to the theme's primary text and icon colour.
    val color = tint ?: MyukoTheme.colorScheme.textAndIconColorPrimary
    val icon: ImageVector = when (iconId) {
        0 -> AppIcons.ChannelMore3Line
        1 -> AppIcons.ChannelMore3Line2
        2 -> AppIcons.ChannelMoreArrow
        else -> AppIcons.ChannelMoreBlock
    }
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier
            .size(20.dp)
            .clickable(onClick = { onClick(HomeUiEvent.AllFilmsClicked) }),
        tint = color,
    )
}

@Composable
private fun ChannelTab(
    label: String,
    index: Int,
    isSelected: Boolean,
    selectedTint: Color,
    unselectedTint: Color,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    onPositioned: (TabBounds) -> Unit,
    onClick: () -> Unit,
) {
    // Switching between titleMedium and bodyLarge can change the label's width, and the new bounds
    // are then reported through onPositioned.
    val style = if (isSelected) {
        MyukoTheme.typography.titleMedium
    } else {
        MyukoTheme.typography.bodyLarge
    }
    val tint = if (isSelected) selectedTint else unselectedTint

    // onGloballyPositioned comes before padding in the chain, so the reported width includes the
    // horizontal padding on both sides. The start is relative to the inner Row, which is in
    // scrolled content coordinates rather than viewport coordinates.
    SingleText(
        text = label,
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                onPositioned(
                    TabBounds(
                        start = coordinates.positionInParent().x,
                        width = coordinates.size.width.toFloat(),
                    ),
                )
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        color = tint,
        style = style,
    )
}

/**
 * If selectedIndex matches no tab, the map has no entry, so the indicator targets width zero and
 * is not drawn.
 */
@Composable
fun ChannelTabRow(
    selectedTint: Color? = null,
    unselectedTint: Color? = null,
    indicatorThickness: Dp = 6.dp,
    trailing: @Composable (() -> Unit)? = null,
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit = {},
    channels: List<String>,
) {
    val density = LocalDensity.current
    val selected = selectedTint ?: MyukoTheme.colorScheme.textAndIconColorPrimary
    val unselected = unselectedTint ?: MyukoTheme.colorScheme.textAndIconColorSecondary
    val scrollState = rememberScrollState()
    val paddings = MyukoTheme.paddings
    val containerPadding = paddings.mediumLarge
    val scrollPadding = paddings.small
    // Pixel values are recomputed only when density or the theme padding changes.
    val containerPaddingPx = remember(density, containerPadding) {
        with(density) { containerPadding.toPx() }
    }
    val scrollPaddingPx = remember(density, scrollPadding) {
        with(density) { scrollPadding.roundToPx() }
    }
    // Click lambdas read the latest onTabSelected through this state, so a new callback needs no
    // rebuilt lambdas.
    val currentOnTabSelected by rememberUpdatedState(onTabSelected)
    // Filled by the tabs after layout and empty on first composition, so the indicator starts
    // hidden.
    val tabBounds = remember { mutableStateMapOf<Int, TabBounds>() }
    val currentTab = tabBounds[selectedIndex]
    // The underline is inset by containerPadding from each edge of the padded tab so it spans only
    // the text. For example, start 100, width 140 and padding 16 give offset 116 and width 108,
    // and the width is clamped at zero.
    val rawOffsetPx = (currentTab?.start ?: 0f) + containerPaddingPx
    val rawWidthPx = max(0f, (currentTab?.width ?: 0f) - (containerPaddingPx * 2))

    val indicatorOffset by animateDpAsState(
        targetValue = with(density) { rawOffsetPx.toDp() },
        animationSpec = IndicatorAnimationSpec,
        label = "indicator_offset",
    )
    val indicatorWidth by animateDpAsState(
        targetValue = with(density) { rawWidthPx.toDp() },
        animationSpec = IndicatorAnimationSpec,
        label = "indicator_width",
    )

    // This effect is keyed only on selectedIndex, so if that tab has not been measured yet it does
    // not scroll, and it does not rerun when the bounds arrive.
    LaunchedEffect(selectedIndex) {
        tabBounds[selectedIndex]?.let { tab ->
            scrollState.scrollToMakeVisible(
                tabStart = tab.start.toInt(),
                tabWidth = tab.width.toInt(),
                paddingPx = scrollPaddingPx,
            )
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // endFadingEdge sits before horizontalScroll, so the mask stays fixed at the viewport edge
        // instead of scrolling away. IntrinsicSize.Min gives the indicator's fillMaxHeight the
        // height of the tab row.
        Box(
            modifier = Modifier
                .weight(1f)
                .endFadingEdge(scrollState, TabRowEndFadeWidth)
                .horizontalScroll(scrollState)
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart,
        ) {
            // A zero thickness disables the underline, and a zero width hides it until the
            // selected tab is measured.
            if (indicatorThickness > 0.dp && indicatorWidth > 0.dp) {
                // Placed before the tab Row inside the Box, so it is drawn beneath the labels.
                TabUnderlineIndicator(
                    offset = indicatorOffset,
                    width = indicatorWidth,
                    thickness = indicatorThickness,
                    tint = MyukoTheme.colorScheme.brandColor.copy(alpha = 0.66f),
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(vertical = scrollPadding),
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The leading spacer shifts every tab start by scrollPadding, and the measured
                // starts already include it.
                Spacer(scrollPadding)
                channels.forEachIndexed { index, label ->
                    if (index > 0) {
                        // Spacing is added only between tabs, never before the first one.
                        Spacer(paddings.medium)
                    }
                    ChannelTab(
                        label = label,
                        index = index,
                        isSelected = index == selectedIndex,
                        selectedTint = selected,
                        unselectedTint = unselected,
                        horizontalPadding = containerPadding,
                        verticalPadding = scrollPadding,
                        onPositioned = { updatedTab ->
                            val currentMeasurements = tabBounds[index]
                            if (
                                currentMeasurements == null ||
                                currentMeasurements.start != updatedTab.start ||
                                currentMeasurements.width != updatedTab.width
                            ) {
                                // Bounds are compared before writing, so a layout pass that
                                // reports the same bounds leaves the state map, which
                                // ChannelTabRow reads during composition, untouched.
                                tabBounds[index] = updatedTab
                            }
                        },
                        onClick = { currentOnTabSelected(index) },
                    )
                }
                Spacer(scrollPadding)
            }
        }
        // The trailing content sits outside the scroll area and takes its own width, and the
        // weighted tab box fills the rest.
        trailing?.invoke()
    }
}

/**
 * Positions a Box by offset and width and draws a round-capped line along its bottom edge.
 */
@Composable
private fun TabUnderlineIndicator(
    offset: Dp,
    width: Dp,
    thickness: Dp,
    tint: Color,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val thicknessPx = with(density) { thickness.toPx() }
    // The inset is half the stroke, so the round caps end flush with the box and the line touches
    // its bottom edge. For example, a 12px stroke runs from x=6 to width−6 at y=height−6.
    val inset = thicknessPx / 2f
    Box(
        modifier = modifier
            .offset(x = offset)
            .width(width)
            .drawBehind {
                val y = size.height - inset
                drawLine(
                    color = tint,
                    start = Offset(inset, y),
                    end = Offset(size.width - inset, y),
                    strokeWidth = thicknessPx,
                    cap = StrokeCap.Round,
                )
            },
    )
}

// Fades out the trailing edge while more content can still be scrolled into view.
private fun Modifier.endFadingEdge(
    scrollState: ScrollState,
    fadeWidth: Dp,
): Modifier =
    this
        .graphicsLayer {
            // An offscreen layer makes the DstIn mask cut only this layer's pixels, not what lies
            // behind them, and it is used only while a fade is drawn.
            compositingStrategy =
                if (scrollState.canScrollForward) CompositingStrategy.Offscreen
                else CompositingStrategy.Auto
        }
        .drawWithContent {
            drawContent()
            // At the scroll end nothing lies beyond, so no mask is applied.
            if (!scrollState.canScrollForward) return@drawWithContent

            // The clamp keeps the fade from running past the start of a narrow box.
            val fadePx = fadeWidth.toPx().coerceAtMost(size.width)
            // In right-to-left layouts the trailing edge is on the left, so the gradient band and
            // its direction are mirrored.
            val startX = if (layoutDirection == LayoutDirection.Rtl) 0f else size.width - fadePx
            val endX = if (layoutDirection == LayoutDirection.Rtl) fadePx else size.width
            val brush = if (layoutDirection == LayoutDirection.Rtl) {
                Brush.horizontalGradient(
                    colors = listOf(Color.Transparent, Color.Black),
                    startX = startX,
                    endX = endX,
                )
            } else {
                Brush.horizontalGradient(
                    colors = listOf(Color.Black, Color.Transparent),
                    startX = startX,
                    endX = endX,
                )
            }

            // DstIn keeps content where the brush is opaque black and clears it where the brush is
            // transparent, producing the fade.
            drawRect(brush = brush, blendMode = BlendMode.DstIn)
        }

// Scrolls only as far as needed to show the tab together with the given padding.
private suspend fun ScrollState.scrollToMakeVisible(
    tabStart: Int,
    tabWidth: Int,
    paddingPx: Int,
) {
    // For example, viewport 300, scroll 0, tab start 280, width 80 and padding 8 fail the left
    // check (272 < 0 is false), but 368 > 300, so it scrolls to 360−300+8 = 68.
    val viewportSize = viewportSize
    val currentScroll = value
    val tabEnd = tabStart + tabWidth
    val visibleEnd = currentScroll + viewportSize

    // The left check runs first and returns, so at most one scroll is started, and a tab cut off
    // on the left is aligned by its start.
    if (tabStart - paddingPx < currentScroll) {
        animateScrollTo((tabStart - paddingPx).coerceAtLeast(0))
        return
    }

    if (tabEnd + paddingPx > visibleEnd) {
        // Scrolls just far enough that the tab end plus padding meets the viewport's right edge.
        animateScrollTo((tabEnd - viewportSize + paddingPx).coerceAtLeast(0))
    }
}
