/*
 * Measures every child at its natural size, then keeps the longest leading run whose widths plus
 * spacing fit the max width and places those left to right. Later children are measured but never
 * placed, and the height is the tallest kept child, clamped.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import kotlin.math.max

private val fakeSingleLineRowTags = listOf("动作", "科幻", "冒险", "悬疑", "犯罪", "剧情", "爱情")

/**
 * 单行横向排列组件：把子项按内容宽度横向依次排开，**放得下多少算多少**，多余的自动截断，
 * 不换行。
 *
 * 适用场景：标签行、元数据行这类"有几项就摆几项、绝不撑成多行"的字段。
 *
 * 实现：`Layout` 自测——先按各子项**自然宽度**测量，从左累加（含 [horizontalSpacing]）算能放下
 * 几项、高度取最高；放得下的按间距横向摆开，放不下的 [androidx.compose.ui.layout.Placeable] 直接不摆
 * （自动截断）。
 *
 * @param horizontalSpacing 横向元素间距。
 * @param verticalAlignment 单行内子项的垂直对齐（默认 [Alignment.Top]）。
 */
@Composable
fun SingleLineRow(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable () -> Unit,
) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val spacingPx = horizontalSpacing.roundToPx()
        // 自然宽度约束：放宽下界为 0（不强制单条填满），让每个子项按自身内容测量、超出即截断。
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(looseConstraints) }

        // 从左累加，找出能完整放下的最多前缀（含 spacing）；高度取参与者的最大值。
        var usedWidth = 0
        var height = 0
        var count = 0
        for (p in placeables) {
            // Spacing is added only before the second and later items; widths 40 and 50 with 8px
            // spacing give 40, then 98.
            val next = usedWidth + (if (count == 0) p.width else p.width + spacingPx)
            // Stops at the first child that overflows, so a narrower child after it is dropped
            // too.
            if (next > constraints.maxWidth) break
            usedWidth = next
            height = max(height, p.height)
            count++
        }

        // With no child kept, width and height are 0, raised to the constraint minimums.
        val width = constraints.constrainWidth(usedWidth)
        val totalHeight = constraints.constrainHeight(height)
        layout(width, totalHeight) {
            var x = 0
            for (i in 0 until count) {
                val p = placeables[i]
                // Aligns against totalHeight, so shorter children are offset within the tallest.
                p.placeRelative(x, verticalAlignment.align(p.height, totalHeight))
                x += p.width + spacingPx
            }
        }
    }
}
