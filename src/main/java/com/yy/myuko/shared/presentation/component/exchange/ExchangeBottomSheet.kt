/*
 * Shows the coin balance beside a gold coin icon and, on the same row, a right-aligned prompt
 * whose wording depends on an ExchangeTaskCenterPrompt value. Within the prompt, the task-center
 * phrase is styled with taskCenterLinkStyle, and the other spans use a smaller secondary color.
 * Taps anywhere on the prompt text go to the caller's onClick.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.goldCoin
import com.yy.myuko.shared.presentation.widget.SingleText

// Balance row: the current coin balance with a gold coin icon, and a tappable hint line
// that links to the task center.
@Composable
private fun ExchangeBalanceRow(
    balance: Long,
    colors: MemberColors,
    prompt: ExchangeTaskCenterPrompt,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once so the label colors and the remember keys below use the same scheme instance.
    val colorScheme = MyukoTheme.colorScheme

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = largeSpacing,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Groups the label, icon and number tightly, so the outer arrangement spacing only
        // separates this group from the prompt.
        Row(
            horizontalArrangement = extraSmallSpacing,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = "当前余额：",
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodySmall,
            )
            // A null description means accessibility services skip the icon and read only the
            // label and number.
            Image(
                imageVector = AppIcons.goldCoin,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            // Prints the raw Long with no digit grouping, so 12500 appears as 12500.
            SingleText(
                text = balance.toString(),
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
            )
        }

        // The spans are rebuilt only when the scheme, the link color or the prompt changes, so
        // switching theme or prompt refreshes the text.
        val text = remember(colorScheme, colors.textButtonSecondary, prompt) {
            buildAnnotatedString {
                when (prompt) {
                    // Has three spans: a plain lead-in, the linked phrase, then a plain tail. Both
                    // plain spans are 13sp in the average text color.
                    ExchangeTaskCenterPrompt.InsufficientCoins -> {
                        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage, fontSize = 13.sp)) {
                            append("金币不足？前往")
                        }
                        withStyle(taskCenterLinkStyle(colors)) {
                            append("任务中心")
                        }
                        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage, fontSize = 13.sp)) {
                            append("赚取")
                        }
                    }
                    // Starts directly with the linked phrase and has no lead-in.
                    ExchangeTaskCenterPrompt.EarnCoins -> {
                        withStyle(taskCenterLinkStyle(colors)) {
                            append("前往任务中心")
                        }
                        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage, fontSize = 13.sp)) {
                            append("赚金币")
                        }
                    }
                }
            }
        }

        // weight(1f) gives the text all remaining width, so End alignment pins it to the right
        // edge and longer wording wraps to at most two lines. The whole text is clickable, not
        // just the link span, and indication = null removes the press ripple.
        SingleText(
            text = text,
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
            textAlign = TextAlign.End,
            maxLines = 2,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}
