package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp

@Composable
private fun ToolboxLayout(
    modifier: Modifier = Modifier,
    rowGap: Dp,
    content: @Composable () -> Unit,
) {
    val measurePolicy = remember(rowGap) {
        MeasurePolicy { measurables, constraints ->
            val minGap = TOOLBOX_MIN_GAP.roundToPx()
            // Children keep the parent's maximum size but are not forced to its minimum.
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // These widths only decide whether every item fits on one row with at least the
            // minimum gap between items.
            val intrinsicWidths = measurables.map { it.maxIntrinsicWidth(constraints.maxHeight) }
            val minimumTotalWidth = intrinsicWidths.sum() +
                (measurables.size - 1).coerceAtLeast(0) * minGap
            val shouldWrapToFixedColumns = constraints.hasBoundedWidth &&
                minimumTotalWidth > constraints.maxWidth
            if (shouldWrapToFixedColumns) {
                // Not enough room for a single row: lay items out in rows of two centered columns.
                val columnWidth = ((constraints.maxWidth - minGap) / 2).coerceAtLeast(0)
                val placeables = measurables.map {
                    it.measure(looseConstraints.copy(maxWidth = columnWidth))
                }
                val rows = placeables.chunked(2)
                // Each row is as tall as its tallest item. With an odd count, the last row holds
                // one item centered in the left column.
                val rowHeights = rows.map { row -> row.maxOf(Placeable::height) }
                val rowGapPx = rowGap.roundToPx()
                val height = (
                    rowHeights.sum() +
                        (rows.size - 1) * rowGapPx
                    ).coerceIn(constraints.minHeight, constraints.maxHeight)
                layout(constraints.maxWidth, height) {
                    var y = 0
                    rows.forEachIndexed { rowIndex, row ->
                        row.forEachIndexed { columnIndex, placeable ->
                            placeable.placeRelative(
                                x = columnIndex * (columnWidth + minGap) +
                                    (columnWidth - placeable.width) / 2,
                                y = y,
                            )
                        }
                        y += rowHeights[rowIndex] + rowGapPx
                    }
                }
            } else {
                val placeables = measurables.map { it.measure(looseConstraints) }
                // With unbounded width the row is exactly as wide as its items, so the gap below
                // comes out as zero.
                val width = if (constraints.hasBoundedWidth) {
                    constraints.maxWidth
                } else {
                    placeables.sumOf(Placeable::width)
                }
                val height = (placeables.maxOfOrNull(Placeable::height) ?: 0)
                    .coerceIn(constraints.minHeight, constraints.maxHeight)
                val itemWidth = placeables.sumOf(Placeable::width)
                // Leftover width is spread evenly between items, so the first and last touch the
                // edges. For example, width 300 with items totalling 240 across 3 items gives a
                // gap of 30. Any remainder from the integer division stays at the right edge.
                val gap = if (placeables.size > 1) {
                    (width - itemWidth).coerceAtLeast(0) /
                        (placeables.size - 1)
                } else {
                    0
                }
                layout(width, height) {
                    var x = 0
                    placeables.forEach { placeable ->
                        placeable.placeRelative(x = x, y = 0)
                        x += placeable.width + gap
                    }
                }
            }
        }
    }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}
