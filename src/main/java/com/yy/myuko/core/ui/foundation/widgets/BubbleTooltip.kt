/*
 * Draws a tooltip bubble. BubbleTooltip pads its text and paints the background in
 * BubbleTooltipShape. The shape's outline is a rounded body inset by the arrow height on one edge,
 * plus a triangle that fills that gap. Both read the edge from the direction name's prefix (Top,
 * Bottom, Start or End), so the padding and the outline always pick the same edge.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A text bubble with a triangular arrow on one edge, placed as [arrow] says; the arrow's height is
 * added outside the content padding on that edge.
 */
@Composable
fun BubbleTooltip(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentPadding: PaddingValues = BubbleTooltipDefaults.ContentPadding,
    textStyle: TextStyle = LocalTextStyle.current,
    arrow: ArrowConfig = ArrowConfig(),
    cornerRadius: Dp = 8.dp,
) {
    val shape = remember(arrow, cornerRadius) { BubbleTooltipShape(arrow, cornerRadius) }
    val h = arrow.height
    val d = arrow.direction
    // The extra h padding on the arrow's edge keeps the text off the triangle. Start and end
    // padding mirror in RTL, matching the shape's own swap of sides.
    Box(
        modifier
            .background(backgroundColor, shape)
            .padding(
                start = if (d.name.startsWith("Start")) h else 0.dp,
                end = if (d.name.startsWith("End")) h else 0.dp,
                top = if (d.name.startsWith("Top")) h else 0.dp,
                bottom = if (d.name.startsWith("Bottom")) h else 0.dp,
            )
            .padding(contentPadding),
    ) {
        Text(text = text, style = textStyle)
    }
}

/** Rounded body plus an arrow triangle pointing out of the edge [ArrowConfig.direction] names. */
class BubbleTooltipShape(private val arrow: ArrowConfig, private val cornerRadius: Dp) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val h = with(density) { arrow.height.toPx() }
        val w = with(density) { arrow.width.toPx() }
        val offset = with(density) { arrow.offset.toPx() }
        val r = with(density) { cornerRadius.toPx() }
        val name = arrow.direction.name
        val top = if (name.startsWith("Top")) h else 0f
        // bottom is a y coordinate, not a margin. For a Bottom arrow with h = 6 on a bubble 40 px
        // tall, the body ends at 34.
        val bottom = size.height - if (name.startsWith("Bottom")) h else 0f
        val rtl = layoutDirection == LayoutDirection.Rtl
        // In RTL, a Start arrow is drawn on the right and an End arrow on the left.
        val onLeft = name.startsWith(if (rtl) "End" else "Start")
        val onRight = name.startsWith(if (rtl) "Start" else "End")
        val left = if (onLeft) h else 0f
        val right = size.width - if (onRight) h else 0f
        val path = Path()
        path.addRoundRect(RoundRect(left, top, right, bottom, CornerRadius(r, r)))
        // Position of the arrow's centre along its edge.
        fun along(length: Float): Float = when {
            // along gives the arrow's centre measured from the edge's start. A Center suffix gives
            // half the length. A near-side suffix gives offset + w/2, so offset 12 and width 10
            // give 17. Any other suffix gives length - offset - w/2.
            name.endsWith("Center") -> length / 2f
            // On the top and bottom edges the start side is the right one in RTL.
            name.endsWith(if (rtl) "End" else "Start") || name.endsWith("Top") -> offset + w / 2f
            else -> length - offset - w / 2f
        }
        if (arrow.direction.isHorizontalEdge) {
            // along measures within the body's span, so its result is shifted by the body's left
            // edge.
            val c = left + along(right - left)
            val baseY = if (name.startsWith("Top")) top else bottom
            // The base sits on the body's edge and the tip on the outer bound, so the triangle
            // spans exactly the h inset.
            val tipY = if (name.startsWith("Top")) 0f else size.height
            path.moveTo(c - w / 2f, baseY)
            path.lineTo(c, tipY)
            path.lineTo(c + w / 2f, baseY)
        } else {
            val c = top + along(bottom - top)
            val baseX = if (onLeft) left else right
            val tipX = if (onLeft) 0f else size.width
            path.moveTo(baseX, c - w / 2f)
            path.lineTo(tipX, c)
            path.lineTo(baseX, c + w / 2f)
        }
        // The closed triangle and the rounded body together make one generic outline.
        path.close()
        return Outline.Generic(path)
    }
}
