/*
 * Draws a membership privilege card: a title row with a hint on the right, then one row of
 * equal-width cells, each with an icon, a name and a value. Colors come from the member palette
 * when the level is a member level; otherwise each color falls back to a theme brand or neutral
 * value. Cell width comes from measuring every name and value against the available width. When
 * the cells do not fit, the row scrolls sideways. The preview values at the end build a sample
 * level whose palette holds the sample tokens.
 */
package com.yy.myuko.shared.presentation.screen.membercenter.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.membership.model.MemberCapabilities
import com.yy.myuko.shared.domain.membership.model.MemberColorPalette
import com.yy.myuko.shared.domain.membership.model.MemberColorTokens
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.presentation.membership.component.BenefitIcon
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.screen.membercenter.PrivilegeCell
import com.yy.myuko.shared.presentation.widget.decideAdaptiveItemWidth
import com.yy.myuko.shared.presentation.widget.rememberWidestTextWidthWithPadding
import com.yy.myuko.shared.presentation.widget.SingleText

/** 特权图标尺寸 */
private val PrivilegeIconSize = 28.dp

/**
 * Takes the cells to show, the viewer's level (which may be null) and a hint string for the title
 * row. The caller's modifier goes on the outer card column.
 */
@Composable
fun MemberPrivilegeCard(
    cells: List<PrivilegeCell>,
    level: MembershipLevel?,
    hint: String,
    modifier: Modifier = Modifier,
) {
    // With no cells, nothing is emitted at all, not even the title or the container.
    if (cells.isEmpty()) return

    val colorScheme = MyukoTheme.colorScheme
    // A null level or a non-member level passes null here, so colors may be null. Every use below
    // pairs a palette value with a theme fallback.
    val colors = rememberMemberColorsOrNull(if (level != null && level.isMember()) level else null)

    // Member tint gradient, or a faint brand-colored gradient for non-members
    val containerBrush = colors?.borderContainerBg?.toHorizontalBrush()
        ?: remember(colorScheme.brandColor) {
            // Remembered on the brand color alone, so the fallback gradient is rebuilt only when
            // that color changes.
            Brush.horizontalGradient(
                listOf(
                    colorScheme.brandColor.copy(alpha = 0.06f),
                    colorScheme.brandColor.copy(alpha = 0.02f),
                )
            )
        }
    // Uses the first palette border color at 36% alpha. An empty border list gives null from
    // firstOrNull, which also falls back to the theme border.
    val cellBorderColor = colors?.buttonIconLabelBorder?.firstOrNull()?.copy(alpha = 0.36f)
        ?: colorScheme.brandColorBorder
    // Always a list, so BenefitIcon receives either the palette icon colors or a single-entry list
    // holding the brand color.
    val iconTint = colors?.textIcon ?: listOf(colorScheme.brandColor)

    // Clip comes before border and backgrounds so all three follow the same shape. The page color
    // is drawn before the gradient, so a translucent gradient tints the page color rather than
    // what lies behind the card. Padding comes last so it insets the content only.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(MyukoTheme.shapes.medium)
            .border(
                1.dp,
                colors?.buttonIconLabelBorder?.firstOrNull() ?: colorScheme.componentStroke,
                MyukoTheme.shapes.medium,
            )
            .background(colorScheme.bgColorPage)
            .background(containerBrush)
            .padding(MyukoTheme.paddings.large),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title switches to the palette's primary button text color only when a palette
            // exists.
            SingleText(
                "我的专属特权",
                color = if (colors != null) colors.textButtonPrimary else colorScheme.textAndIconColorPrimary,
                fontWeight = FontWeight.Medium,
                style = MyukoTheme.typography.bodyLarge,
            )
            // SpaceBetween pushes the hint to the far end of the row, across from the title.
            SingleText(
                hint,
                color = if (colors != null) colors.textButtonSecondary else colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge,
            )
        }

        // BoxWithConstraints supplies maxWidth, which the cell width calculation below needs.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            val scrollState = rememberScrollState()
            val labelStyle = MyukoTheme.typography.labelSmall
            val spacing = MyukoTheme.paddings.extraSmall
            // Twice the medium padding, matching the start and end padding of each cell. This way
            // the measured width covers a cell's padding as well as its text.
            val horizontalPadding = MyukoTheme.paddings.medium * 2
            // Both the name and the value of every cell are measured, because the widest string
            // sets one width shared by all cells.
            val texts = remember(cells) { cells.flatMap { listOf(it.name, it.value) } }
            val widestWidth = rememberWidestTextWidthWithPadding(texts, labelStyle, horizontalPadding, spacing)
            // The result gives both the width applied to every cell and whether the cells overflow
            // the available width.
            val itemWidth = decideAdaptiveItemWidth(maxWidth, cells.size, widestWidth, spacing = spacing)

            // Scroll horizontally only when the cells do not fit the available width
            Row(
                modifier = if (itemWidth.isOverflowing) {
                    // The scroll state is always remembered, but it is attached only while the
                    // cells overflow.
                    Modifier.fillMaxWidth().horizontalScroll(scrollState)
                } else {
                    Modifier.fillMaxWidth()
                },
                horizontalArrangement = Arrangement.spacedBy(spacing),
                verticalAlignment = Alignment.Top,
            ) {
                for (cell in cells) {
                    // Every cell gets the same width, so the cells line up even when their texts
                    // differ in length. Alpha sits after the background and border, so 0.9 dims
                    // only the icon and texts, not the cell frame. The bottom padding is larger
                    // than the other three sides.
                    Column(
                        modifier = Modifier
                            .width(itemWidth.itemWidth)
                            .clip(MyukoTheme.shapes.mediumSmall)
                            .background(colorScheme.bgColorPage)
                            .border(1.dp, cellBorderColor, MyukoTheme.shapes.mediumSmall)
                            .alpha(0.9f)
                            .padding(
                                start = MyukoTheme.paddings.medium,
                                top = MyukoTheme.paddings.medium,
                                end = MyukoTheme.paddings.medium,
                                bottom = MyukoTheme.paddings.mediumLarge,
                            ),
                        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The icon layers are tinted with the palette colors or the brand color.
                        // The cell name is passed as the last argument.
                        BenefitIcon(
                            cell.iconSource.iconLayers,
                            iconTint,
                            Modifier.size(PrivilegeIconSize),
                            cell.name,
                        )
                        // The name and value always use theme text colors, whatever the member
                        // palette holds.
                        SingleText(
                            cell.name,
                            color = colorScheme.textAndIconColorPrimary,
                            fontWeight = FontWeight.Medium,
                            style = labelStyle,
                        )
                        SingleText(
                            cell.value,
                            color = colorScheme.textAndIconColorAverage,
                            style = labelStyle,
                        )
                    }
                }
            }
        }
    }
}

// region @Preview
private val previewTintTokens = MemberColorTokens(
    buttonBg = "#ecca97",
    buttonText = "#342f25",
    buttonText2 = "#845307",
    textButtonPrimary = "#342f25",
    textButtonSecondary = "#342f25",
    bg1 = "#fcf1e5",
    labelBg = "#f2e5d1",
    buttonIconLabelBorder = listOf("#fcefd8", "#dab786"),
    textIcon = listOf("#f2e5d1"),
    borderContainerBg = listOf("#fcf1e5", "#ebdcc2")
)

/**
 * A sample member-level level that uses the same token set for both the level colors and the tint.
 * All of its capabilities are turned off or zero, and its lists are empty.
 */
private val previewTintLevel = MembershipLevel(
    levelId = "preview-bronze",
    levelName = "青铜会员",
    shortName = "VIP",
    orderNo = 101,
    shortNameOnly = false,
    isSelected = false,
    colors = MemberColorPalette(
        light = previewTintTokens,
        dark = previewTintTokens,
    ),
    capabilities = MemberCapabilities(
        canDownload = false,
        adMode = "",
        desktopPets = emptyList(),
        customThemeColors = false,
        maxOfflineCacheBatch = 0,
        offlineCacheQuota = 0,
        downloadDailyQuota = 0,
        cloudCacheCapable = false,
        cloudCacheTier1Backup = false,
    ),
    benefits = emptyList(),
)
// endregion
