package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The width of the widest of [texts] in [style] plus [horizontalPadding], at least [floor]. The
 * vertical padding is part of the cell, not of its width.
 */
@Composable
fun rememberWidestTextWidthWithPadding(
    texts: List<String>,
    style: TextStyle,
    horizontalPadding: Dp,
    @Suppress("UNUSED_PARAMETER") verticalPadding: Dp = 0.dp,
    floor: Dp = 0.dp,
): Dp {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    return remember(texts, style, horizontalPadding, floor, density) {
        val widestPx = texts.maxOfOrNull { measurer.measure(it, style, softWrap = false, maxLines = 1).size.width } ?: 0
        (with(density) { widestPx.toDp() } + horizontalPadding).coerceAtLeast(floor)
    }
}

/**
 * Splits [parentMaxWidth], less [reserved] and the [spacing] between items, evenly over
 * [itemCount] items when each share holds [contentPx]; otherwise every item keeps [contentPx] and
 * the row overflows (scrolls).
 */
internal fun decideAdaptiveItemWidth(
    parentMaxWidth: Dp,
    itemCount: Int,
    contentPx: Dp,
    reserved: Dp = 0.dp,
    gap: Dp = 0.dp,
    spacing: Dp = gap,
): AdaptiveItemWidth {
    if (itemCount <= 0) return AdaptiveItemWidth(contentPx, isOverflowing = false)
    val available = parentMaxWidth - reserved - spacing * (itemCount - 1)
    val share = available / itemCount
    return if (share >= contentPx) {
        AdaptiveItemWidth(share, isOverflowing = false)
    } else {
        AdaptiveItemWidth(contentPx, isOverflowing = true)
    }
}
