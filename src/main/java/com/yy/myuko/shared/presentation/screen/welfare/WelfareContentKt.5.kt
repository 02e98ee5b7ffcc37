package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * 任务描述单行，左对齐。
 * - 尺寸规则：`typography.labelMedium`，letterSpacing `0.22.sp`，行高 `14.sp`，颜色 `textAndIconColorAverage`
 * - 约束规则：单行 + `basicMarquee(iterations = Int.MAX_VALUE)`（内容超过一行时循环跑马灯）
 */
@Composable
private fun TaskRowDescription(
    ui: TaskRowUi,
) {
    // Lookups by the "welfare-task-description" tag depend on this exact string.
    Box(
        modifier = Modifier.testTag("welfare-task-description"),
        contentAlignment = Alignment.TopStart
    ) {
        // With iterations set to Int.MAX_VALUE the marquee repeats for as long as the description
        // is wider than its space. Text that fits stays still.
        SingleText(
            text = ui.descriptionText,
            style = MyukoTheme.typography.labelMedium.copy(
                letterSpacing = .22.sp,
            ),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            lineHeight = 14.sp,
        )
    }
}

/**
 * 文字 tag：标签容器，内部单行省略。
 * - 容器样式：背景 `color alpha(0.1f)`，`MyukoTheme.shapes.small`
 * - 边距规则：`horizontal = MyukoTheme.paddings.small`、`vertical = MyukoTheme.paddings.extraSmall / 4f`
 * - 文字样式：`typography.labelSmall`
 * - 约束：文字宽度上限为 `maxTextWidth`；超出用 `TextOverflow.Ellipsis`
 *
 * 可调整项：
 * - 字号：默认用 `labelSmall`
 * - 字色：默认用传入 `color`
 * - 背景强度：目前 `alpha = 0.1f`
 * - 文本宽度上限：默认 `TaskTagMaxTextWidth`
 */
@Composable
private fun TaskTag(
    text: String,
    color: Color,
    maxTextWidth: Dp = TaskTagMaxTextWidth,
) {
    // Background comes before padding in the chain, so the 10% alpha tint also covers the padded
    // area. The vertical padding is only a quarter of extraSmall, which keeps the tag barely
    // taller than its text.
    Box(
        modifier = Modifier
            .background(
                color = color.copy(alpha = .1f),
                shape = MyukoTheme.shapes.small
            )
            .padding(
                horizontal = MyukoTheme.paddings.small,
                vertical = MyukoTheme.paddings.extraSmall / 4f
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // widthIn sets only a maximum, so short text keeps its own width. Longer text stops at
        // maxTextWidth (TaskTagMaxTextWidth by default) and is cut with an ellipsis.
        SingleText(
            text = text,
            color = color,
            style = MyukoTheme.typography.labelSmall,
            modifier = Modifier.widthIn(max = maxTextWidth),
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * 任务文字列布局：用 SubcomposeLayout 子组合各个槽位后测量并摆放。
 */
@Composable
private fun TaskTextColumnLayout(
    columnWidth: Int.() -> Int,
    spacing: Dp,
    widths: List<Int>,
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    subtitle: @Composable () -> Unit,
    item: @Composable (Int) -> Unit,
    trailing: @Composable () -> Unit,
    footer: @Composable () -> Unit,
) = SubcomposeLayout(modifier = modifier) { constraints ->
    taskTextPlaceable(
        constraints = constraints,
        columnWidth = columnWidth,
        spacing = spacing,
        widths = widths,
        title = title,
        subtitle = subtitle,
        item = item,
        trailing = trailing,
        footer = footer,
    )
}
