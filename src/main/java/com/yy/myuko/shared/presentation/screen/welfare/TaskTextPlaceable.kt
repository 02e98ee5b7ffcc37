/*
 * Measures a task row's text parts in one subcompose pass, each under its own TaskTextSlot key:
 * trailing first, then title, then the chosen reward item, subtitle and footer. The trailing width
 * sets the title's room, and the title's width sets which item fits.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * Lays out a task's text column: the title, then the first item (widest first, by [widths]) that
 * fits beside it, then [trailing]; under them [subtitle], and [footer] last. The column is
 * [columnWidth] of the available width.
 */
internal fun SubcomposeMeasureScope.taskTextPlaceable(
    constraints: Constraints,
    columnWidth: Int.() -> Int,
    spacing: Dp,
    widths: List<Int>,
    title: @Composable () -> Unit,
    subtitle: @Composable () -> Unit,
    item: @Composable (Int) -> Unit,
    trailing: @Composable () -> Unit,
    footer: @Composable () -> Unit,
): MeasureResult {
    // A bounded width is scaled by columnWidth and kept within 0..maxWidth; an unbounded one is
    // passed on as is.
    val width = if (constraints.hasBoundedWidth) {
        constraints.maxWidth.columnWidth().coerceIn(0, constraints.maxWidth)
    } else {
        constraints.maxWidth
    }
    val gap = spacing.roundToPx()
    val loose = Constraints(maxWidth = width)
    // Trailing is measured before the title so that its width and gap can be taken out of the
    // title's room.
    val trailingPlaceables = subcompose(TaskTextSlot.Check, trailing).map { it.measure(loose) }
    val trailingWidth = trailingPlaceables.maxOfOrNull { it.width } ?: 0
    // The gap is only taken when there is a trailing part. Example: width 300, trailing 40, gap 8
    // gives titleRoom 252.
    val titleRoom = (width - trailingWidth - if (trailingWidth > 0) gap else 0).coerceAtLeast(0)
    val titlePlaceables = subcompose(TaskTextSlot.Title, title).map { it.measure(Constraints(maxWidth = titleRoom)) }
    val titleWidth = titlePlaceables.maxOfOrNull { it.width } ?: 0
    // With titleRoom 252 and a title 200 wide, an item must be at most 44 wide; widths [60, 30]
    // pick index 1. When none fits, the index is -1 and no item is composed.
    val itemIndex = widths.indexOfFirst { it <= titleRoom - titleWidth - gap }
    val itemPlaceables = if (itemIndex >= 0) {
        subcompose(TaskTextSlot.Reward) { item(itemIndex) }.map { it.measure(loose) }
    } else {
        emptyList()
    }
    val subtitlePlaceables = subcompose(TaskTextSlot.Description, subtitle).map { it.measure(loose) }
    val footerPlaceables = subcompose(TaskTextSlot.Tag, footer).map { it.measure(loose) }
    val rowHeight = maxOf(
        titlePlaceables.maxOfOrNull { it.height } ?: 0,
        itemPlaceables.maxOfOrNull { it.height } ?: 0,
        trailingPlaceables.maxOfOrNull { it.height } ?: 0,
    )
    val subtitleHeight = subtitlePlaceables.sumOf { it.height }
    val footerHeight = footerPlaceables.sumOf { it.height }
    // The height is the title row plus the stacked subtitle and footer, clamped to the
    // constraints.
    val height = (rowHeight + subtitleHeight + footerHeight).coerceIn(constraints.minHeight, constraints.maxHeight)
    return layout(width.coerceAtLeast(constraints.minWidth), height) {
        // Each part of the title row is centred vertically within rowHeight.
        titlePlaceables.forEach { it.placeRelative(0, (rowHeight - it.height) / 2) }
        var x = titleWidth + gap
        itemPlaceables.forEach {
            it.placeRelative(x, (rowHeight - it.height) / 2)
            x += it.width
        }
        // Trailing is pinned to the right edge of the column, not placed after the item.
        trailingPlaceables.forEach { it.placeRelative(width - it.width, (rowHeight - it.height) / 2) }
        var y = rowHeight
        subtitlePlaceables.forEach {
            it.placeRelative(0, y)
            y += it.height
        }
        footerPlaceables.forEach {
            it.placeRelative(0, y)
            y += it.height
        }
    }
}
