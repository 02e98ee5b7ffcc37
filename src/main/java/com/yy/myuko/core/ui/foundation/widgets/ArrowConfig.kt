/*
 * Immutable settings for a tooltip arrow: its direction, its base width along the bubble edge, its
 * outward height, and an offset that defaults to the full ArrowOffset on horizontal edges and half
 * of it on vertical edges.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
data class ArrowConfig(
    val direction: ArrowDirection = ArrowDirection.BottomStart,
    /**
     * 箭头宽度：沿气泡边方向量度（水平/垂直方向均是这条边上的尺寸）。
     *
     * 跟 [height] 正交：width 沿气泡边放三角基底，height 沿外扩放三角尖距离。
     */
    val width: Dp = BubbleTooltipDefaults.ArrowWidth,
    /**
     * 箭头高度：从三角基底到尖端的外扩距离（水平/垂直方向均沿"离气泡"方向）。
     */
    val height: Dp = BubbleTooltipDefaults.ArrowHeight,
    val offset: Dp =
        if (direction.isHorizontalEdge) {
            BubbleTooltipDefaults.ArrowOffset
        } else {
            BubbleTooltipDefaults.ArrowOffset / 2
        },
)
