package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.ic_sign_in_chest
import com.yy.myuko.shared.ic_sign_in_coin_stack
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.painterResource

private val DailySignInCellTextLineHeight = 14.sp
private val SIGN_IN_CELL_DESIGN_HEIGHT = 74.dp
private val SignInCellDesignIconSize = 24.dp

// Total pixel width of the coin card's option row; compact options drop the trailing arrow.
private fun Density.optionsWidth(
    compactPadding: Dp,
    regularPadding: Dp,
    measurer: TextMeasurer,
    style: TextStyle,
    compact: Boolean,
): Int {
    // The gap is counted once per option between icon and text, and again before the arrow when
    // the arrow is shown.
    val gap = CoinCardOptionInnerGap.roundToPx()
    val arrow = if (compact) 0 else CoinCardOptionArrowSize.roundToPx() + gap
    var textWidth = 0
    for (text in listOf("明细", "商城")) {
        // Measured on a single unwrapped line so the width is the text's natural width.
        textWidth += measurer.measure(text, style, softWrap = false, maxLines = 1).size.width
    }
    // Two options, each padded on both sides: e.g. padding 8px, icon 16px, gap 4px, compact, texts
    // 24px each gives 32 + 40 + 48 = 120px, plus the divider.
    val padded = (if (compact) compactPadding else regularPadding).roundToPx() * 2 +
        ((CoinCardOptionIconBox.roundToPx() + gap + arrow) * 2 + textWidth)
    return CoinCardOptionDividerWidth.roundToPx() + padded
}

@Composable
private fun SignInCellItem(
    ui: SignInCellUi,
    enabled: Boolean,
    onClick: () -> Unit,
    dimmed: Boolean,
    onIndexClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    // Cells carrying a sign-in state use the V2 layout; otherwise the legacy rule applies.
    ui.signInState?.let { state ->
        SignInCellItemV2(ui, state, enabled, onClick, dimmed, onIndexClick, modifier, scale)
        // Return here so the legacy layout below is not drawn as well.
        return
    }
    val typography = MyukoTheme.typography
    val shapes = MyukoTheme.shapes
    val paddings = MyukoTheme.paddings
    val colorScheme = MyukoTheme.colorScheme
    val accentContentColor = colorScheme.brandColor
    val milestone = ui.milestone
    // Only today's claimable cell becomes clickable; every other cell ignores taps.
    val despaired = ui.isToday() && ui.status == LadderStepStatus.Claimable
    val style = resolveDailySignInCellStyle(ui, enabled)
    val cardShape = shapes.smallMedium
    Column(
        modifier = modifier
            .semantics(mergeDescendants = false) { selected = style.bordered }
            .heightIn(min = SIGN_IN_CELL_DESIGN_HEIGHT * scale)
            .clip(shapes.smallMedium)
            .background(style.container.color())
            .then(
                if (style.bordered) {
                    Modifier.border(
                        width = 1.dp,
                        color = if (style.borderActive) accentContentColor else colorScheme.componentStroke,
                        shape = cardShape,
                    )
                } else {
                    Modifier
                },
            )
            .then(
                if (despaired) {
                    // No indication is drawn. Taps are still gated by enabled.
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = enabled,
                        onClick = onClick,
                    )
                } else {
                    Modifier
                },
            )
            .padding(
                horizontal = SignInCellHorizontalPadding,
                vertical = paddings.small,
            ),
        verticalArrangement = Arrangement.spacedBy(paddings.small, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SingleText(
            text = ui.label,
            color = style.label.color(),
            textStyle = typography.labelSmall.copy(
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
            ),
            lineHeight = 12.sp,
        )
        // The chest icon has a description; the coin stack is decorative and gets none.
        Image(
            painter = painterResource(
                if (milestone) Res.drawable.ic_sign_in_chest else Res.drawable.ic_sign_in_coin_stack,
            ),
            contentDescription = if (milestone) "里程碑奖励" else null,
            modifier = Modifier
                .size(SignInCellDesignIconSize * scale)
                .alpha(if (style.iconDimmed) 0.5f else 1f),
        )
        SingleText(
            text = ui.valueText,
            color = style.value.color(),
            textStyle = typography.labelMedium.copy(
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.22.sp,
            ),
            lineHeight = DailySignInCellTextLineHeight,
        )
    }
}
