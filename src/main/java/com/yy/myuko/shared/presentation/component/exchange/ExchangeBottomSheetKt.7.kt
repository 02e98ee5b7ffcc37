/*
 * Renders one selectable exchange plan as a rounded, bordered row. The left side shows a large
 * duration number with its unit, the right side a gold-coin cost pill, and an optional badge can
 * overlap the top-right corner. Colors come from MemberColors when the row is selected and from
 * the theme color scheme otherwise. The row holds no selection state: taps go out through onClick,
 * and exchangePlanListClick forwards the plan's id to a callback, so the caller owns which plan is
 * selected and must pass isSelected back in.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.Spacer
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.GoldCoin
import com.yy.myuko.shared.presentation.widget.SingleText

import org.jetbrains.compose.resources.Font

/**
 * One width serves both states, so toggling selection changes only the border color, never the
 * row's size.
 */
private val PlanRowBorderWidth = 2.dp

/**
 * A selected row gets the member gradient laid out horizontally, and an unselected one gets a flat
 * secondary page fill. The gradient therefore appears only while isSelected is true.
 */
private fun planRowBackgroundBrush(colors: MemberColors, isSelected: Boolean, colorScheme: MyukoColorScheme): Brush = if (isSelected) {
    colors.borderContainerBg.toHorizontalBrush()
} else {
    SolidColor(colorScheme.bgColorSecondaryPage)
}

/**
 * Only the id reaches the callback, so the caller identifies the chosen plan by id rather than by
 * object.
 */
internal fun exchangePlanListClick(onPlanSelected: (String) -> Unit, plan: ExchangePlan) {
    onPlanSelected(plan.id)
}

/**
 * Draws one exchange plan row: its duration, cost and an optional badge,
 * styled for the selected and alert states.
 */
@Composable
private fun ExchangePlanRow(
    plan: ExchangePlan,
    isSelected: Boolean,
    isAlert: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    val shapes = MyukoTheme.shapes
    val rowShape = shapes.mediumSmall
    val durationTextColor = if (isSelected) colors.textButtonPrimary else colorScheme.textAndIconColorPrimary
    // Selection wins over alert. The alert and default branches give the same background, so an
    // alert row differs only through costTextColor below.
    val costBadgeBg = when {
        isSelected -> colors.labelBg
        isAlert -> colorScheme.bgColorSecondaryContainer
        else -> colorScheme.bgColorSecondaryContainer
    }
    // An alert row that is not selected shows its cost in errorColor. A selected row always uses
    // the button text color, even when it is also alert.
    val costTextColor = when {
        isSelected -> colors.textButtonPrimary
        isAlert -> colorScheme.errorColor
        else -> colorScheme.textAndIconColorPrimary
    }
    // The same DIN medium face styles both the 34sp duration number and the 24sp cost.
    val dinFamily = FontFamily(Font(Res.font.din_medium, FontWeight.Medium))
    val badgeEdgeTopEnd = RoundedCornerShape(topStart = 2.dp, topEnd = 6.dp, bottomEnd = 2.dp, bottomStart = 6.dp)

    // Turning clipping off lets the badge, shifted 2dp right and 4dp up, draw past this Box's
    // bounds instead of being cut at the row edge.
    Box(
        modifier = Modifier.graphicsLayer { clip = false },
        contentAlignment = Alignment.TopStart,
    ) {
        // The modifier order matters. Clipping before background keeps the fill inside the rounded
        // corners, and the border reuses the same shape. Padding comes last, so the padded area
        // also takes taps, which show no press indication.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(rowShape)
                .background(planRowBackgroundBrush(colors, isSelected, colorScheme))
                .border(PlanRowBorderWidth, if (isSelected) colors.textButtonSecondary else colorScheme.componentBorder, rowShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
                .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.huge),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Bottom alignment sets the small unit text level with the foot of the large number
            // rather than centring it.
            Row(verticalAlignment = Alignment.Bottom) {
                SingleText(
                    text = plan.displayDurationValue.toString(),
                    color = durationTextColor,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = dinFamily,
                    letterSpacing = 0.68f.sp,
                )
                Spacer(MyukoTheme.paddings.extraSmall)
                SingleText(
                    text = plan.displayDurationUnit,
                    color = durationTextColor,
                    typography = MyukoTheme.typography.bodySmall,
                )
            }
            // The full shape makes this a pill, with the coin and the number spaced half of
            // extraSmall apart.
            Row(
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clip(MyukoTheme.shapes.full)
                    .background(costBadgeBg)
                    .padding(MyukoTheme.paddings.large),
            ) {
                Image(
                    imageVector = AppIcons.GoldCoin,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                SingleText(
                    text = plan.cost.toString(),
                    color = costTextColor,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = dinFamily,
                )
            }
        }

        // An empty badgeText draws no badge at all.
        if (plan.badgeText.isNotEmpty()) {
            // Aligned to the outer Box's top end, so it straddles the row's corner. Its shape
            // rounds the top-end and bottom-start corners by 6dp and the other two by 2dp.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 2.dp, y = (-4).dp)
                    .clip(badgeEdgeTopEnd)
                    .background(colorScheme.errorColor)
                    .padding(horizontal = MyukoTheme.paddings.extraSmall, vertical = 2.dp),
            ) {
                SingleText(
                    text = plan.badgeText,
                    color = colorScheme.textAndIconColorAnti,
                    typography = MyukoTheme.typography.labelSmall,
                )
            }
        }
    }
}
