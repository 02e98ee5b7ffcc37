/*
 * Renders the pad exchange plans for a bottom sheet as a column that can start with an ad reward
 * card, followed by one card per exchange plan. The column works out each card's flags: a plan is
 * selected when its id equals planId, and insufficient when the coin balance is below its cost.
 * Each card shows a duration label and a coin-cost pill whose colours depend on those two flags.
 * Taps report the plan id through onSelect.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.goldCoin
import com.yy.myuko.shared.presentation.widget.SingleText

object ExchangeBottomSheetKt {

    /**
     * These paddings are added after the background and click modifiers, so they act as inner
     * padding inside the coloured, tappable area.
     */
    private val PadPlanHorizontalPadding = 12.dp

    private val PadPlanVerticalPadding = 16.dp

    @Composable
    private fun ExchangePadPlanCard(
        plan: ExchangePlan,
        selected: Boolean,
        insufficient: Boolean,
        colors: MemberColors,
        onClick: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        val shape = MyukoTheme.shapes.smallMedium
        // The selected card paints a horizontal gradient with the shape passed to background. The
        // unselected card clips to the shape first and then fills with the secondary container
        // colour.
        val selectedModifier = if (selected) {
            Modifier.background(colors.borderContainerBg.toHorizontalBrush(), shape = shape)
        } else Modifier.clip(shape).background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
        // Indication is null, so taps show no ripple. The card only changes look through the
        // selected flag supplied by the caller.
        Row(
            modifier = modifier.fillMaxWidth().then(selectedModifier)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
                .padding(horizontal = PadPlanHorizontalPadding, vertical = PadPlanVerticalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The duration value and unit come from the plan's display fields. The text switches
            // to the button-primary colour only when the card is selected.
            PadDurationText(
                text = plan.displayDurationValue.toString(),
                unit = plan.displayDurationUnit,
                color = if (selected) colors.textButtonPrimary else MyukoTheme.colorScheme.textAndIconColorPrimary
            )
            // Selection is checked before insufficiency. A selected plan the user cannot afford
            // still gets the anti background rather than the label background.
            val coinBackground = when {
                selected -> MyukoTheme.colorScheme.textAndIconColorAnti
                insufficient -> MyukoTheme.colorScheme.textAndIconColorAnti
                else -> colors.labelBg
            }
            // Only an unselected, unaffordable plan shows its cost in the error colour. A selected
            // one keeps the button-primary text.
            val coinTextColor = when {
                selected -> colors.textButtonPrimary
                insufficient -> MyukoTheme.colorScheme.errorColor
                else -> colors.textButtonPrimary
            }
            Row(
                modifier = Modifier
                    .clip(shape = MyukoTheme.shapes.full)
                    .background(coinBackground)
                    .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.small),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The coin image has no content description, so the cost text beside it is what
                // carries the amount.
                Image(AppIcons.goldCoin, contentDescription = null, modifier = Modifier.size(18.dp))
                SingleText(
                    text = plan.cost.toString(),
                    color = coinTextColor,
                    style = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
                )
            }
        }
    }

    @Composable
    private fun ExchangePadPlanCardColumn(
        list: List<ExchangePlan>,
        planId: String,
        balance: Long,
        reward: ExchangeAdReward?,
        selected: Boolean,
        colors: MemberColors,
        onSelect: (String) -> Unit,
        onReward: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            horizontalAlignment = Alignment.Start
        ) {
            // The reward card appears only when reward is non-null. It takes the column-level
            // selected flag, not a planId comparison, so the caller decides when the ad option is
            // highlighted.
            reward?.let {
                ExchangePadAdRewardCard(
                    reward = it,
                    selected = selected,
                    colors = colors,
                    onClick = onReward
                )
            }
            // Each plan's click lambda is remembered, keyed on onSelect and the plan, so it is
            // only rebuilt when either changes. Insufficient uses a strict comparison. With a
            // balance of 50, a cost-60 plan is insufficient, but a cost-50 plan is not.
            list.forEach { plan ->
                ExchangePadPlanCard(
                    plan = plan,
                    colors = colors,
                    onClick = remember(onSelect, plan) {{
                        onSelect(plan.id)
                    }},
                    selected = plan.id == planId,
                    insufficient = balance < plan.cost
                )
            }
        }
    }
}
