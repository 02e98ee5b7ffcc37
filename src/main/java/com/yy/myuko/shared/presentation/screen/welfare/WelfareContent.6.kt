package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.decideAdaptiveItemWidth
import com.yy.myuko.shared.presentation.widget.rememberWidestTextWidthWithPadding

/**
 * This padding is per side. It is doubled below to cover left and right. At 0.dp the measured
 * widths are the bare text widths.
 */
private val SignInCellHorizontalPadding = 0.dp

/**
 * 签到单元格横条。
 *
 * 按标签和数值文字中最宽的内容计算单元格宽度，所有 [SignInCellItem] 使用统一宽度与缩放比例；
 * 超出可用宽度时横向滚动。
 */
@Composable
fun SignInCellStrip(
    cells: List<SignInCellUi>,
    isActive: Boolean,
    onSignInClick: () -> Unit,
    modifier: Modifier = Modifier,
    idPrefix: String = "welfare-sign-in-cell",
    showAll: Boolean = true,
    onCellClick: (Int) -> Unit = {},
) {
    // 套一层 BoxWithConstraints：拿父级的可用宽度，用它决定单元格宽度。
    BoxWithConstraints(modifier.fillMaxWidth()) {
        val parentMaxWidth = maxWidth
        val scrollState = rememberScrollState()
        // The same gap goes into decideAdaptiveItemWidth and into Arrangement.spacedBy, so the
        // computed widths match the real row layout. Keep the two in sync.
        val gap = MyukoTheme.paddings.extraSmall
        val labelTextStyle = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.sp)
        val valueTextStyle = MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.22.sp)
        val cellHorizontalPadding = SignInCellHorizontalPadding * 2
        // Keyed on cells, so the text widths are measured again only when the list changes.
        val labels = remember(cells) { cells.map { it.label } }
        val valueTexts = remember(cells) { cells.map { it.valueText } }
        // 分别求标签与数值文字的最大宽度（含内边距）
        val labelWidths = rememberWidestTextWidthWithPadding(
            labels,
            labelTextStyle,
            cellHorizontalPadding,
            SignInCellHorizontalPadding,
        )
        val valueWidths = rememberWidestTextWidthWithPadding(
            valueTexts,
            valueTextStyle,
            cellHorizontalPadding,
            SignInCellHorizontalPadding,
        )
        // Taking the wider of the label and value widths means one shared cell width fits both
        // lines of every cell.
        val contentPx = maxOf(labelWidths, valueWidths)
        val layout = decideAdaptiveItemWidth(
            parentMaxWidth = parentMaxWidth,
            itemCount = cells.size,
            contentPx = contentPx,
            gap = gap,
        )
        // 按单元格宽度计算整体缩放比例
        val signInCellScale = signInCellScale(layout.itemWidth)
        // 是否溢出：决定外层用 fillMaxWidth 还是横向滚动。
        val rowModifier = if (layout.isOverflowing) {
            // Scrolling is added only when the cells overflow. Otherwise the row just fills the
            // width and spacedBy places the cells.
            Modifier.fillMaxWidth().horizontalScroll(scrollState)
        } else {
            Modifier.fillMaxWidth()
        }
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top,
        ) {
            cells.forEach { cell ->
                SignInCellItem(
                    ui = cell,
                    isActive = isActive,
                    onSignInClick = onSignInClick,
                    showAll = showAll,
                    onCellClick = onCellClick,
                    modifier = Modifier
                        .width(layout.itemWidth)
                        // 今天的格子使用单独的 testTag，其余按 absoluteDay 命名
                        .testTag(if (cell.isToday) "${idPrefix}-today" else "$idPrefix-${cell.absoluteDay}"),
                    scale = signInCellScale,
                )
            }
        }
    }
}

/**
 * 签到状态文案。[emphasisNumbers] 中的数字会以主题色和 [fontWeight] 高亮，其余为普通文字色。
 *
 * @param text 原始文案
 * @param emphasisNumbers 需要主题色的数值集合
 * */
@Composable
fun SignInStatusText(
    text: String,
    emphasisNumbers: List<Int>,
    modifier: Modifier = Modifier,
    style: androidx.compose.ui.text.TextStyle = MyukoTheme.typography.labelLarge,
    color: androidx.compose.ui.graphics.Color = MyukoTheme.colorScheme.textAndIconColorAverage,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) {
    val brandColor = MyukoTheme.colorScheme.textAndIconColorBrand
    // Keying on brandColor and fontWeight rebuilds the spans when the theme or weight changes, not
    // only when the text changes.
    val annotated = remember(text, emphasisNumbers, brandColor, fontWeight) {
        val segments = splitSignInStatusSegments(text, emphasisNumbers)
        buildAnnotatedString {
            segments.forEach { segment ->
                if (segment.emphasized) {
                    // A null fontWeight leaves the weight from style, so only the colour marks the
                    // numbers.
                    withStyle(SpanStyle(color = brandColor, fontWeight = fontWeight)) {
                        append(segment.text)
                    }
                } else {
                    append(segment.text)
                }
            }
        }
    }
    // maxLines is unbounded, so long status text wraps instead of being cut off.
    SingleText(
        text = annotated,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        lineHeight = lineHeight,
        maxLines = Int.MAX_VALUE,
        style = style,
    )
}
