/*
 * Lays children out in one row, centred horizontally, with each child vertically centred. Each
 * child gets its max intrinsic width plus an even share of any extra width. The row is 210dp wide
 * when the content is that narrow or narrower. Otherwise it is the content plus horizontal padding
 * on both sides of every child. That width is capped by the viewport and the incoming constraints,
 * but never drops below the children's natural total width.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class AdaptiveContentWidthMeasurePolicy(
    private val itemPaddingHorizontal: Dp,
    private val viewport: SelectorViewport
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val intrinsicWidths = measurables.map { measurable ->
            measurable.maxIntrinsicWidth(constraints.maxHeight)
        }
        val naturalWidth = intrinsicWidths.sum()
        val horizontalPaddingPx = itemPaddingHorizontal.roundToPx() * 2
        val paddedWidth = naturalWidth + horizontalPaddingPx * measurables.size
        val minimumOverlayWidth = 210.dp.roundToPx()
        // For example, content of 150px stays at 210dp, while 300px of content becomes 300 plus
        // twice the padding for each child.
        val preferredWidth = if (naturalWidth <= minimumOverlayWidth) {
            minimumOverlayWidth
        } else {
            paddedWidth
        }
        val minimumMeasuredWidth = minOf(viewport.maxWidth, constraints.maxWidth)
        // coerceAtLeast runs last, so children are never squeezed below their intrinsic widths,
        // even when that exceeds maxWidth.
        val targetWidth = preferredWidth
            .coerceIn(constraints.minWidth, minimumMeasuredWidth)
            .coerceAtLeast(naturalWidth)

        // Spread the extra width evenly; the first children take one more pixel each until the remainder is used up.
        val availableExtra = (targetWidth - naturalWidth)
            .coerceIn(0, horizontalPaddingPx * measurables.size)
        // Example: with 3 children and 10 extra pixels, base is 3 and remainder is 1, so the
        // widths grow by 4, 3 and 3.
        val base = availableExtra / measurables.size.coerceAtLeast(1)
        var remainder = availableExtra % measurables.size.coerceAtLeast(1)
        val childWidths = intrinsicWidths.map { width ->
            val extra = if (remainder > 0) {
                remainder -= 1
                1
            } else {
                0
            }
            width + base + extra
        }

        val placeables = measurables.mapIndexed { index, measurable ->
            measurable.measure(
                constraints.copy(
                    minWidth = childWidths[index],
                    maxWidth = childWidths[index],
                    minHeight = 0
                )
            )
        }
        val targetHeight = (placeables.maxOfOrNull { placeable -> placeable.height } ?: 0)
            .coerceIn(constraints.minHeight, constraints.maxHeight)
        // Non-zero only when targetWidth exceeds the padded children, as when the 210dp minimum is
        // larger than the capped extra width. Half the leftover then goes on each side.
        val groupStart = (targetWidth - childWidths.sum()) / 2

        return layout(targetWidth, targetHeight) {
            placeables.placeChildren(
                start = groupStart,
                height = targetHeight,
                scope = this
            )
        }
    }

    private fun List<androidx.compose.ui.layout.Placeable>.placeChildren(
        start: Int,
        height: Int,
        scope: androidx.compose.ui.layout.Placeable.PlacementScope
    ) {
        with(scope) {
            var x = start
            for (placeable in this@placeChildren) {
                // placeRelative mirrors x in right-to-left layouts, and the y offset centres
                // shorter children in the row height.
                placeable.placeRelative(x, (height - placeable.height) / 2)
                x += placeable.width
            }
        }
    }
}
