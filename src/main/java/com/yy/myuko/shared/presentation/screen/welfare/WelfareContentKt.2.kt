package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.ic_sign_in_chest
import com.yy.myuko.shared.ic_sign_in_coin_stack
import com.yy.myuko.shared.domain.welfare.SignInCellBg
import com.yy.myuko.shared.domain.welfare.SignInCellIcon
import com.yy.myuko.shared.domain.welfare.SignInCellState
import com.yy.myuko.shared.domain.welfare.SignInCellValueKind
import com.yy.myuko.shared.domain.welfare.signInCellVisual
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.painterResource

private val DailySignInCellTextLineHeight = 14.sp

private val SIGN_IN_CELL_DESIGN_HEIGHT = 74.dp
private val SignInCellDesignIconSize = 24.dp
private val SignInCellHorizontalPadding = 2.dp

@Composable
private fun SignInCellItemV2(
    ui: SignInCellUi,
    state: SignInCellState,
    isTodayUnsignedPulsing: Boolean,
    onClickToday: () -> Unit,
    hasDraw: Boolean,
    onClickBordered: (Int) -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    val colors = MyukoTheme.colorScheme
    // Background, icon, value kind, border and clickability all come from signInCellVisual. This
    // function only maps them to colours and content.
    val visual = signInCellVisual(state, ui.selected)

    val bgColor = when (visual.bg) {
        SignInCellBg.WhiteSelected -> colors.bgColorContainer
        SignInCellBg.LightBlue -> colors.brandColor.copy(alpha = 0.1f)
        SignInCellBg.LightOrange -> colors.warningColor.copy(alpha = 0.1f)
        SignInCellBg.LightGreyBlue -> colors.brandColor.copy(alpha = 0.04f)
    }

    val isSigned = visual.value == SignInCellValueKind.Signed
    val isSignedChest = isSigned && visual.icon == SignInCellIcon.ChestDesaturated
    // Checks run in order. A signed chest must match before the plain signed case to keep its
    // faded warning tint. Only the label turns grey for non-clickable cells that are not
    // white-selected.
    val labelColor = when {
        isSignedChest -> colors.warningColor.copy(alpha = 0.6f)
        isSigned -> colors.textAndIconColorAverage
        visual.bg == SignInCellBg.LightOrange -> colors.warningColor
        !visual.clickable && visual.bg != SignInCellBg.WhiteSelected -> colors.textAndIconColorAverage
        else -> colors.textAndIconColorBrand
    }
    val valueColor = when {
        isSignedChest -> colors.warningColor.copy(alpha = 0.6f)
        isSigned -> colors.textAndIconColorAverage
        visual.bg == SignInCellBg.LightOrange -> colors.warningColor
        else -> colors.textAndIconColorBrand
    }

    val valueText = when (visual.value) {
        SignInCellValueKind.Amount -> ui.rewardAmountText
        SignInCellValueKind.Double -> "翻倍"
        SignInCellValueKind.Reward -> "奖励"
        SignInCellValueKind.Signed -> "已签"
    }
    // Both desaturated icons, coin and chest, are drawn at half opacity below.
    val isCoinIcon = visual.icon == SignInCellIcon.CoinDesaturated || visual.icon == SignInCellIcon.ChestDesaturated
    val isChestIcon = visual.icon == SignInCellIcon.Chest || visual.icon == SignInCellIcon.ChestDesaturated
    val isMakeupSolidIcon = visual.icon == SignInCellIcon.MakeupSolid
    val isMakeupIcon = isMakeupSolidIcon || visual.icon == SignInCellIcon.MakeupDashed
    val cellHorizontalPadding = SignInCellHorizontalPadding
    // The icon and minimum height scale with scale, but horizontal padding stays a fixed 2dp.
    val iconSize = SignInCellDesignIconSize * scale

    // Remembered per visual so the semantics lambda stays the same across recompositions.
    // Accessibility reports the cell as selected exactly when it draws the border.
    val selectedSemantics: SemanticsPropertyReceiver.() -> Unit = remember(visual) {
        { selected = visual.bordered }
    }

    // Modifier order matters. Clip comes before background and border so both follow the rounded
    // shape. The click area covers the whole cell because padding comes last. heightIn sets only a
    // minimum, for example 111dp at scale 1.5, so content can still grow the cell.
    Column(
        modifier = modifier
            .semantics(mergeDescendants = false, properties = selectedSemantics)
            .heightIn(SIGN_IN_CELL_DESIGN_HEIGHT * scale)
            .clip(MyukoTheme.shapes.smallMedium)
            .background(bgColor)
            .then(
                if (visual.bordered) {
                    Modifier.border(
                        width = 1.dp,
                        color = colors.brandColor,
                        shape = MyukoTheme.shapes.smallMedium,
                    )
                } else {
                    Modifier
                },
            )
            .then(
                when {
                    !visual.clickable -> Modifier
                    // Today's unsigned cell is only tappable while it is pulsing. There is no
                    // ripple, and it calls onClickToday without a day.
                    state == SignInCellState.TodayUnsigned -> Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = isTodayUnsignedPulsing,
                        onClick = onClickToday,
                    )
                    else -> {
                        // Keyed on ui and onClickBordered so the lambda is rebuilt when the cell's
                        // absoluteDay or the callback changes. Other clickable cells are enabled
                        // only when hasDraw is true.
                        val onClick: () -> Unit = remember(ui, onClickBordered) {
                            { onClickBordered(ui.absoluteDay) }
                        }
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = hasDraw,
                            onClick = onClick,
                        )
                    }
                },
            )
            .padding(horizontal = cellHorizontalPadding, vertical = MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small, Alignment.CenterVertically),
    ) {
        SingleText(
            text = ui.label,
            style = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.sp),
            color = labelColor,
            lineHeight = 12.sp,
        )

        if (isMakeupIcon) {
            Box(
                modifier = Modifier
                    .size(iconSize)
                    .clip(CircleShape)
                    .then(
                        if (isMakeupSolidIcon) {
                            Modifier.background(colors.brandColor)
                        } else {
                            // Dashed circular outline for the unfilled make-up marker
                            Modifier.drawBehind {
                                val strokeWidth = 1.dp.toPx()
                                // The radius is reduced by the stroke width because the stroke is
                                // centred on the path. At scale 1 the icon is 24dp, so the radius
                                // is 11.5dp and the outer edge sits exactly at 12dp. Dashes are
                                // 3dp on and 2dp off.
                                drawCircle(
                                    color = colors.brandColor,
                                    radius = (size.minDimension - strokeWidth) / 2f,
                                    style = Stroke(
                                        width = strokeWidth,
                                        pathEffect = PathEffect.dashPathEffect(
                                            intervals = floatArrayOf(3.dp.toPx(), 2.dp.toPx()),
                                            phase = 0f,
                                        ),
                                    ),
                                )
                            }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                SingleText(
                    text = "补",
                    style = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                    color = if (isMakeupSolidIcon) Color.White else colors.brandColor,
                )
            }
        } else {
            // Only the chest gets a content description. The coin stack is treated as decorative.
            Image(
                painter = painterResource(
                    if (isChestIcon) {
                        Res.drawable.ic_sign_in_chest
                    } else {
                        Res.drawable.ic_sign_in_coin_stack
                    },
                ),
                contentDescription = if (isChestIcon) "里程碑奖励" else null,
                modifier = Modifier
                    .size(iconSize)
                    .alpha(if (isCoinIcon) 0.5f else 1f),
            )
        }

        SingleText(
            text = valueText,
            style = MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.22.sp),
            color = valueColor,
            lineHeight = DailySignInCellTextLineHeight,
        )
    }
}
