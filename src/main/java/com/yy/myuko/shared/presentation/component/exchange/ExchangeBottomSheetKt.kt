/*
 * Renders a selectable card for an ad-reward exchange plan, alongside the layout sizes and plan
 * groups defined at file level. The card reads the reward's duration text and its daily-claim
 * flag. It hands the selection state and click callback to ExchangeSelectablePlanCardShell, which
 * wraps the content column. Two inputs drive the colours: selection sets the accent for all text,
 * and whether the reward can still be claimed today sets the pill's background and label.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.Spacer
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.widget.SingleText

import org.jetbrains.compose.resources.Font

private val PadPlanHorizontalPadding = 12.dp
private val PadPlanVerticalPadding = 16.dp
private val PlanCardWidth = 109.dp
private val PlanRowBorderWidth = 2.dp
private val PlanCardNotchWidth = 20.dp
private val PlanCardNotchHeight = 11.dp
private val ExchangeSideSheetMinWidth = 340.dp
private val ExchangeSideSheetMaxWidth = 460.dp

/**
 * Three plans that all name vip_1 as their second argument, matching the group built below, and
 * whose numeric fields rise together across the list; only the last one carries a badge.
 */
private val fakeGoldPlans = listOf(
    ExchangePlan("vip_7", "vip_1", 168f, 1500, title = "VIP 7天"),
    ExchangePlan("vip_30", "vip_1", 720f, 5000, title = "VIP 30天"),
    ExchangePlan("vip_90", "vip_1", 2160f, 12000, badge = "最划算", title = "VIP 90天"),
)

/**
 * Each group's second argument equals the group argument of every plan it wraps; only the first
 * group holds more than one plan.
 */
private val fakeExchangeGroups = listOf(
    ExchangePlanGroup("vip_1", "vip_1", "黄金会员", fakeGoldPlans),
    ExchangePlanGroup("vip_2", "vip_2", "赤金会员", listOf(ExchangePlan("vip_2_30", "vip_2", 720f, 8000))),
    ExchangePlanGroup("vip_3", "vip_3", "铂金会员", listOf(ExchangePlan("vip_3_30", "vip_3", 720f, 12000))),
    ExchangePlanGroup("vip_4", "vip_4", "钻石会员", listOf(ExchangePlan("vip_4_30", "vip_4", 720f, 18000))),
)

private val ExchangeTabletPanePreviewWidth = 340.dp

@Composable
private fun ExchangeAdPlanCard(
    reward: ExchangeAdReward,
    selected: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MyukoTheme.colorScheme
    // Selected cards switch every text line to the member palette's button colour, and unselected
    // cards use the theme's primary text colour.
    val accent = if (selected) colors.textButtonPrimary else scheme.textAndIconColorPrimary
    ExchangeSelectablePlanCardShell(
        selected = selected,
        colors = colors,
        onClick = onClick,
        modifier = modifier
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            SingleText(
                text = "兑换时长",
                color = accent,
                style = MyukoTheme.typography.bodySmall
            )
            // Built inside the composition because the resource Font loader is a composable call;
            // only the large duration number uses it.
            val durationFontFamily = FontFamily(Font(Res.font.din_medium, weight = FontWeight.Medium))
            Row(verticalAlignment = Alignment.Bottom) {
                SingleText(
                    text = reward.durationText,
                    color = accent,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = durationFontFamily
                )
                // Half of the extra-small padding separates the duration number from its unit
                // label.
                Spacer(MyukoTheme.paddings.extraSmall / 2f)
                SingleText(
                    text = "小时",
                    color = accent,
                    style = MyukoTheme.typography.bodySmall
                )
            }
            val canClaimToday = reward.canClaimToday
            // Background priority: an exhausted reward always gets a faint 4% tint of the button
            // colour, whatever the selection. Otherwise a selected card uses the theme's anti
            // colour and an unselected one the palette's label background.
            Box(
                modifier = Modifier
                    .clip(MyukoTheme.shapes.full)
                    .background(
                        if (!canClaimToday) {
                            colors.textButtonPrimary.copy(alpha = 0.04f)
                        } else if (selected) {
                            MyukoTheme.colorScheme.textAndIconColorAnti
                        } else {
                            colors.labelBg
                        }
                    )
                    .padding(
                        horizontal = MyukoTheme.paddings.medium,
                        vertical = MyukoTheme.paddings.extraSmall / 2f
                    )
            ) {
                // Both the pill text and its 36% alpha colour depend only on canClaimToday, so
                // selecting the card never changes the pill's text colour.
                SingleText(
                    text = if (!canClaimToday) "今日已领完" else "免费领取",
                    color = when {
                        !canClaimToday -> colors.textButtonPrimary.copy(alpha = 0.36f)
                        else -> colors.textButtonPrimary
                    },
                    style = MyukoTheme.typography.bodySmall
                )
            }
        }
    }
}
