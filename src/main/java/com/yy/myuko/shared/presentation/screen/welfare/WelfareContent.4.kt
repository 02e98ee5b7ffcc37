package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.icon_coin_detail
import com.yy.myuko.shared.icon_gold_coin
import com.yy.myuko.shared.icon_task_mall
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.painterResource

private val CoinCardOptionDividerWidth = 1.dp
private val CoinBalanceIconSize = 24.dp

@Composable
private fun MyCoinsCard(
    balance: Long?,
    onDetailClick: () -> Unit,
    onMallClick: () -> Unit,
    modifier: Modifier = Modifier,
    useAverageColor: Boolean = false,
) {
    val dinFontFamily = rememberDinFontFamily()
    val colorScheme = MyukoTheme.colorScheme
    val coinBalanceColor = if (useAverageColor) {
        colorScheme.textAndIconColorAverage
    } else {
        colorScheme.textAndIconColorPrimary
    }
    val optionTextStyle = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium)
    // Used only for measuring. The SingleText that draws the balance sets the same weight, font
    // family and line height on its own, so the two must be kept in sync or the chosen candidate
    // may not fit once drawn.
    val balanceTextStyle = LocalTextStyle.current.merge(
        TextStyle(
            fontWeight = FontWeight.Bold,
            fontFamily = dinFontFamily,
            lineHeight = 30.sp,
        ),
    )
    // Recomputed only when the balance changes. A null balance is also passed to the candidate
    // builder.
    val balanceCandidates = remember(balance) { coinBalanceCandidates(balance) }
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val extraSmallPadding = MyukoTheme.paddings.extraSmall
    val balanceGapPadding = MyukoTheme.paddings.small
    val optionSpacing = MyukoTheme.paddings.medium
    val compactOptionSpacing = MyukoTheme.paddings.small
    Box(
        modifier = modifier
            .fillMaxWidth()
            .myCoinsCardBackground(colorScheme.bgColorContainer),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.mediumLarge,
                ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
        ) {
            SingleText(
                text = "我的金币",
                color = colorScheme.textAndIconColorSecondary,
                lineHeight = 16.sp,
                style = MyukoTheme.typography.labelLarge,
            )
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // Pixels, the same unit as the measured text widths compared against it.
                val availableWidth = constraints.maxWidth
                // Measures every balance candidate and both option widths to pick the row layout.
                val layout = remember(
                    balanceCandidates,
                    availableWidth,
                    density,
                    balanceTextStyle,
                    optionTextStyle,
                    textMeasurer,
                ) {
                    // Width taken by the coin icon plus the spacedBy gap that follows it in the
                    // balance row. It must stay in step with the icon size and spacing of the
                    // inner Row below, or the fit check will be off.
                    val iconWidthPx = with(density) {
                        CoinBalanceIconSize.roundToPx() + extraSmallPadding.roundToPx()
                    }
                    // The theme gap gets 2 extra px. A candidate whose measured width only just
                    // fits is therefore still rejected.
                    val balanceGapPx = with(density) { balanceGapPadding.roundToPx() } + 2
                    // Option group width with full spacing (last argument false). It is compared
                    // with the compact width to decide which spacing the row can afford.
                    val fullOptionsWidth = optionsWidth(
                        density,
                        compactOptionSpacing,
                        optionSpacing,
                        textMeasurer,
                        optionTextStyle,
                        false,
                    )
                    val compactOptionsWidth = optionsWidth(
                        density,
                        compactOptionSpacing,
                        optionSpacing,
                        textMeasurer,
                        optionTextStyle,
                        true,
                    )
                    // Each candidate is measured at its own font size as a single unwrapped line,
                    // giving the width it would take if picked.
                    val balanceTextWidthsPx = balanceCandidates.map { candidate ->
                        textMeasurer.measure(
                            text = candidate.text,
                            style = balanceTextStyle.copy(fontSize = candidate.fontSizeSp.sp),
                            softWrap = false,
                            maxLines = 1,
                        ).size.width
                    }

                    resolveCoinBalanceRow(
                        availableWidth,
                        iconWidthPx,
                        balanceGapPx,
                        fullOptionsWidth,
                        compactOptionsWidth,
                        balanceTextWidthsPx,
                    )
                }
                // Throws if the index is outside the candidate list, so the resolver must return
                // an index within it.
                val balanceDisplay = balanceCandidates[layout.candidateIndex]

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Icon and balance form one tap target for details with no ripple, as does the
                    // spacer.
                    Row(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onDetailClick,
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(extraSmallPadding),
                    ) {
                        Image(
                            painter = painterResource(Res.drawable.icon_gold_coin),
                            contentDescription = null,
                            modifier = Modifier.size(CoinBalanceIconSize),
                        )
                        SingleText(
                            text = balanceDisplay.text,
                            modifier = Modifier.testTag("welfare-coin-balance"),
                            color = coinBalanceColor,
                            fontSize = balanceDisplay.fontSizeSp.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = dinFontFamily,
                            lineHeight = 30.sp,
                        )
                    }

                    // Takes all leftover width so the options sit at the end. It is clickable with
                    // the detail action, so tapping the gap opens details like the balance itself
                    // does.
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(CoinBalanceIconSize)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onDetailClick,
                            ),
                    )

                    // Min intrinsic height lets the divider's fillMaxHeight match the option
                    // height instead of growing the row.
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(
                            if (layout.compactOptions) {
                                compactOptionSpacing
                            } else {
                                optionSpacing
                            },
                        ),
                    ) {
                        // The last argument is the inverse of compactOptions, and it must agree
                        // with the mode used in the width check.
                        CoinCardOption(
                            Res.drawable.icon_coin_detail,
                            "明细",
                            onDetailClick,
                            optionTextStyle,
                            !layout.compactOptions,
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(CoinCardOptionDividerWidth)
                                .background(colorScheme.componentStroke),
                        )
                        CoinCardOption(
                            Res.drawable.icon_task_mall,
                            "商城",
                            onMallClick,
                            optionTextStyle,
                            !layout.compactOptions,
                        )
                    }
                }
            }
        }
    }
}
