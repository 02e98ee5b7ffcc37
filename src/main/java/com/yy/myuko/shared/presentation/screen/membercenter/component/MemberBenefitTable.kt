/*
 * Renders a benefit comparison table with a fixed label column followed by one column per
 * membership level, a header row, and then one data row per benefit. MemberBenefitTable finds the
 * selected level's index and derives a highlight colour from it. It measures the widest text to
 * choose a column width, and when the table overflows it enables horizontal scrolling and animates
 * the selected column to the centre. HeaderRow and DataRow build fixed-width TableCell boxes and
 * tint the column whose index matches the selected index. TableCell draws only the inner right and
 * bottom dividers, while the outer Column supplies the rounded border.
 */
package com.yy.myuko.shared.presentation.screen.membercenter.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.presentation.membership.component.MemberEmblemImage
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.checkSmall
import com.yy.myuko.shared.presentation.screen.membercenter.BenefitCell
import com.yy.myuko.shared.presentation.screen.membercenter.BenefitRow
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.decideAdaptiveItemWidth
import com.yy.myuko.shared.presentation.widget.rememberWidestTextWidthWithPadding

/** 多级会员权益对比表：[catalog]（按档位高低排序）= 横轴表头档位，[rows] = 纵轴权益行。 */
@Composable
fun MemberBenefitTable(
    catalog: MembershipCatalog,
    rows: List<BenefitRow>,
    selectedLevelId: String?,
    modifier: Modifier = Modifier,
) {
    // Keyed on catalog, so the levels are only re-sorted when a different catalog instance
    // arrives.
    val levels = remember(catalog) { catalog.sortedByRank() }
    // With no levels or no rows nothing is emitted at all, not even the title.
    if (levels.isEmpty() || rows.isEmpty()) return

    // 表头两色同体系：档位强调色
    val levelIndex = remember(selectedLevelId, levels) { levels.indexOfFirst { it.levelId == selectedLevelId } }
    // levelIndex is -1 when selectedLevelId is null or matches no level; getOrNull then yields
    // null, and since no column index equals -1, no column is highlighted.
    val selectedLevel = levels.getOrNull(levelIndex)
    // Only member levels are passed, so a non-member selection sends null here, which lets the
    // brand colour fallback below apply whenever no member colours come back.
    val memberColors = rememberMemberColorsOrNull(selectedLevel?.takeIf { it.isMember })
    val colorScheme = MyukoTheme.colorScheme
    // At 0.04 alpha this is only a faint tint; the cells composite it over bgColorPage so the
    // highlighted background is opaque.
    val highlightColor = (memberColors?.textButtonPrimary ?: colorScheme.brandColor).copy(alpha = 0.04f)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        SingleText(
            "多级会员权益对比",
            style = MyukoTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium,
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )

        // 列宽均分或横向溢出由 decideAdaptiveItemWidth 决定；溢出时整表横向滚动。
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // The scroll state is created unconditionally because the LaunchedEffect below reads
            // it, even though horizontalScroll is only attached while overflowing.
            val scrollState = rememberScrollState()
            val density = LocalDensity.current
            val valueStyle = MyukoTheme.typography.labelLarge
            // Twice the medium padding matches the left plus right padding.medium that TableCell
            // applies, so the measured width already covers a cell's inner padding.
            val nameHPad = MyukoTheme.paddings.medium * 2f
            val nameVPad = MyukoTheme.paddings.extraSmall
            // Only level names and Text cells are measured; Dash and Check cells add no strings.
            val allTexts = remember(levels, rows) {
                levels.map { it.name } + rows.flatMap { r ->
                    r.cells.mapNotNull { (it as? BenefitCell.Text)?.text }
                }
            }
            // The widest padded text width, floored at MinLevelColumnWidth, is combined with the
            // available maxWidth, the column count and the label column width to produce the
            // per-level column width and the overflow flag.
            val layout = rememberWidestTextWidthWithPadding(
                texts = allTexts,
                style = valueStyle,
                horizontalPadding = nameHPad,
                verticalPadding = nameVPad,
                floor = MinLevelColumnWidth,
            ).let { decideAdaptiveItemWidth(maxWidth, levels.size, it, LabelColumnWidth) }
            val isOverflowing = layout.isOverflowing
            val levelColumnWidth = layout.itemWidth
            // 命中档位自动居中（横向溢出时）
            LaunchedEffect(levelIndex, isOverflowing, levelColumnWidth) {
                // Skips scrolling when the whole table fits or when no level is selected.
                if (!isOverflowing || levelIndex < 0) return@LaunchedEffect
                val columnWidthPx = with(density) { levelColumnWidth.toPx() }
                val labelWidthPx = with(density) { LabelColumnWidth.toPx() }
                // Worked example at density 2 with a 68dp column: the label width is 152px and the
                // column width is 136px. For levelIndex 2, the centre is 152 + 136 × 2.5 = 492px.
                // With a 400px viewport the target is 492 − 200 = 292px. ScrollState keeps the
                // final position within 0..maxValue.
                val columnCenter = labelWidthPx + columnWidthPx * (levelIndex + 0.5f)
                scrollState.animateScrollTo((columnCenter - scrollState.viewportSize / 2f).toInt())
            }
            // The scroll modifier is added only when overflowing; otherwise the row simply fills
            // the available width.
            Row(
                modifier = if (isOverflowing)
                    Modifier.fillMaxWidth().horizontalScroll(scrollState) else Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // 整表单一圆角边框（内部细分割线由各单元格 startBorder/topBorder 绘制）
                Column(
                    modifier = Modifier
                        .clip(MyukoTheme.shapes.mediumSmall)
                        .border(1.dp, MyukoTheme.colorScheme.componentStroke, MyukoTheme.shapes.mediumSmall)
                        .background(MyukoTheme.colorScheme.bgColorContainer),
                ) {
                    // 表头
                    HeaderRow(levels, levelIndex, levelColumnWidth, highlightColor)
                    // 数据行
                    rows.forEachIndexed { rowIndex, row ->
                        DataRow(row, levels, levelIndex, rowIndex == rows.lastIndex, highlightColor, levelColumnWidth)
                    }
                }
            }
        }
    }
}

/**
 * IntrinsicSize.Min gives every fillMaxHeight cell the height of the tallest one, so backgrounds
 * and dividers span the full row.
 */
@Composable
private fun HeaderRow(
    levels: List<MembershipLevel>,
    selectedIndex: Int,
    levelColumnWidth: Dp,
    highlightColor: Color,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        // 左上：固定文案“等级权益”；背景为 bgColorSecondaryPage 叠在 bgColorPage 上的实色
        TableCell(
            width = LabelColumnWidth,
            background = MyukoTheme.colorScheme.bgColorSecondaryPage
                .compositeOver(MyukoTheme.colorScheme.bgColorPage),
            startBorder = true,
            topBorder = true,
        ) {
            SingleText(
                "等级权益",
                style = MyukoTheme.typography.labelLarge,
                fontWeight = FontWeight.Medium,
                color = colorScheme.textAndIconColorPrimary,
            )
        }
        // 档位列：逐档，选中列单独强调
        levels.forEachIndexed { index, level ->
            val selected = index == selectedIndex
            // Header cells composite over bgColorPage, using highlightColor for the selected
            // column and bgColorSecondaryPage for the rest. The last column has no right divider
            // because the outer border already draws that edge.
            TableCell(
                width = levelColumnWidth,
                background = (if (selected) highlightColor else MyukoTheme.colorScheme.bgColorSecondaryPage)
                    .compositeOver(MyukoTheme.colorScheme.bgColorPage),
                startBorder = index != levels.lastIndex,
                topBorder = true,
            ) {
                HeaderLevelCell(level)
            }
        }
    }
}

/**
 * Cells are driven by row.cells rather than levels. A cell past the end of levels gets a null
 * level and therefore the neutral check tint. isLast drops the bottom divider so it does not
 * double the outer border.
 */
@Composable
private fun DataRow(
    row: BenefitRow,
    levels: List<MembershipLevel>,
    selectedIndex: Int,
    isLast: Boolean,
    highlightColor: Color,
    levelColumnWidth: Dp,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        // 左：权益名
        TableCell(
            width = LabelColumnWidth,
            background = MyukoTheme.colorScheme.bgColorPage,
            startBorder = true,
            topBorder = !isLast,
        ) {
            // The benefit name sits in the fixed-width label column, the same LabelColumnWidth
            // that the scroll-centring maths assumes.
            SingleText(
                row.name,
                style = MyukoTheme.typography.labelLarge,
                color = colorScheme.textAndIconColorPrimary,
            )
        }
        // 右：逐档
        row.cells.forEachIndexed { index, cell ->
            TableCell(
                width = levelColumnWidth,
                background = (if (index == selectedIndex) highlightColor.compositeOver(MyukoTheme.colorScheme.bgColorPage) else MyukoTheme.colorScheme.bgColorPage),
                startBorder = index != row.cells.lastIndex,
                topBorder = !isLast,
            ) {
                // Unlike the header, unselected data cells use plain bgColorPage, so only the
                // selected column is tinted.
                BenefitCellContent(cell, levels.getOrNull(index))
            }
        }
    }
}

/**
 * Non-member levels pass null to rememberMemberColorsOrNull, and the name then falls back to
 * textAndIconColorSecondary. The emblem receives the same, possibly null, colours.
 */
@Composable
private fun HeaderLevelCell(level: MembershipLevel) {
    // 会员档用会员色染色徽章与名称，普通档用中性默认
    val membership = level.takeIf { it.isMember }
    val memberColors = rememberMemberColorsOrNull(membership)
    Column(
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MemberEmblemImage(level.emblem, memberColors, HeaderEmblemSize)
        SingleText(
            level.name,
            style = MyukoTheme.typography.labelLarge,
            fontWeight = FontWeight.Medium,
            color = memberColors?.textButtonPrimary ?: MyukoTheme.colorScheme.textAndIconColorSecondary,
        )
    }
}

@Composable
private fun BenefitCellContent(cell: BenefitCell, level: MembershipLevel?) {
    val colorScheme = MyukoTheme.colorScheme
    // Exhaustive over the three cell kinds: Dash and Text render secondary-coloured text, and
    // Check renders an icon.
    when (cell) {
        BenefitCell.Dash -> SingleText("-", style = MyukoTheme.typography.labelLarge, color = colorScheme.textAndIconColorSecondary)
        is BenefitCell.Text -> SingleText(cell.text, style = MyukoTheme.typography.labelLarge, color = colorScheme.textAndIconColorSecondary)
        BenefitCell.Check -> {
            // 勾随档位色：普通档用默认中性
            val memberColors = rememberMemberColorsOrNull(level?.takeIf { it.isMember })
            // The tint is the first textIcon colour of a member level. It falls back to the
            // neutral secondary colour when there are no member colours or when that list is
            // empty.
            Icon(
                AppIcons.checkSmall,
                contentDescription = "包含",
                modifier = Modifier.size(12.dp),
                tint = memberColors?.textIcon?.firstOrNull() ?: colorScheme.textAndIconColorSecondary,
            )
        }
    }
}

/**
 * Lower bound for the measured level column width, so short names still get a usable column.
 */
private val MinLevelColumnWidth: Dp = 68.dp
/**
 * Used both for layout and for the pixel offset in the auto-scroll effect, so both uses stay
 * consistent by sharing this value.
 */
private val LabelColumnWidth = 76.dp
private val HeaderEmblemSize = 24.dp

/**
 * fillMaxHeight relies on the parent row's IntrinsicSize.Min. drawBehind comes after background so
 * the dividers paint on top of the fill, and before padding so they measure the full cell bounds.
 * The startBorder flag draws the right-edge divider.
 */
@Composable
private fun TableCell(
    width: Dp,
    background: Color,
    startBorder: Boolean,
    topBorder: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    val stroke = MyukoTheme.colorScheme.componentStroke
    Box(
        modifier = Modifier
            .width(width)
            .fillMaxHeight()
            .background(background)
            .drawBehind {
                // Each line is centred half a stroke inside the edge so the whole 1dp stays within
                // the cell. For example, a 136px-wide cell at density 2 has s = 2px and draws at x
                // = 135.
                val s = 1.dp.toPx()
                if (startBorder) drawLine(stroke, Offset(size.width - s / 2, 0f), Offset(size.width - s / 2, size.height), s)
                if (topBorder) drawLine(stroke, Offset(0f, size.height - s / 2), Offset(size.width, size.height - s / 2), s)
            }
            .padding(MyukoTheme.paddings.medium),
        contentAlignment = Alignment.Center,
        content = content,
    )
}
