/*
 * Builds the exchange sheet content from an ExchangeState snapshot, as a scrolling column of group
 * tabs, plan cards, the balance row and the action area. The content only reads state; each user
 * gesture becomes an ExchangeAction sent through onAction, while closing and the task-center link
 * use their own callbacks. ExchangePlanCard draws one plan inside a selectable shell and can float
 * a badge over its top-right corner.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
private fun ExchangePadSheetContent(
    state: ExchangeState,
    colors: MemberColors,
    onAction: (ExchangeAction) -> Unit,
    onClose: () -> Unit,
    onTaskCenterClick: () -> Unit,
    showHeader: Boolean,
    taskCenterPrompt: ExchangeTaskCenterPrompt,
    modifier: Modifier,
) {
    // verticalScroll comes before padding, so the horizontal inset applies to the scrolled content
    // and a sheet taller than the screen still scrolls.
    Column(
        modifier =
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = MyukoTheme.paddings.giant),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        // When showHeader is false, nothing in this content ever calls onClose.
        if (showHeader) {
            ExchangeHeader(onClose, 0.dp, 0.dp)
        }
        // A tab tap sends only the group key via SelectGroup, and the new selection returns
        // through state.selectedGroupKey on the next recomposition.
        ExchangeLevelTabRow(
            state.exchangeGroups,
            state.selectedGroupKey,
            colors,
            { onAction(ExchangeAction.SelectGroup(it)) },
        )
        // Plans come from state.filteredPlans, not the full list. An optional ad-reward entry sits
        // beside them and uses its own SelectAdReward action instead of SelectPlan.
        ExchangePadPlanCardColumn(
            state.filteredPlans,
            state.selectedPlanId,
            state.coinBalance,
            state.visibleAdReward,
            state.isAdRewardSelected,
            colors,
            { onAction(ExchangeAction.SelectPlan(it)) },
            { onAction(ExchangeAction.SelectAdReward) },
        )
        // 余额行与操作区作为底部一组
        Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
            ExchangeBalanceRow(state.coinBalance, colors, taskCenterPrompt, onTaskCenterClick)
            // The confirm and watch-ad callbacks are both always wired, so ExchangeCtaArea uses
            // isAdRewardSelected and isClaimingAdReward to decide between them.
            ExchangeCtaArea(
                colors,
                state.isAdRewardSelected,
                state.isClaimingAdReward,
                { onAction(ExchangeAction.ConfirmExchange) },
                { onAction(ExchangeAction.WatchAdReward) },
                coinShortReason = state.coinShortReason,
            )
        }
    }
}

/**
 * isPlanDisabled only reaches the card content, so a tap on a disabled plan still calls onClick.
 */
@Composable
private fun ExchangePlanCard(
    plan: ExchangePlan,
    selected: Boolean,
    isPlanDisabled: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    // A selected card takes its text color from the member palette, and an unselected card uses
    // the theme's primary text color.
    val strongText = if (selected) colors.textButtonPrimary else MyukoTheme.colorScheme.textAndIconColorPrimary
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ExchangeSelectablePlanCardShell(
            selected = selected,
            colors = colors,
            onClick = onClick,
            modifier = Modifier.fillMaxHeight(),
        ) {
            exchangePlanCardContent(selected, colorScheme, strongText, plan, isPlanDisabled, colors)
        }

        // 推荐标签浮在顶部外侧，不挤占内容流
        if (plan.badgeText.isNotEmpty()) {
            Box(
                modifier =
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = -MyukoTheme.paddings.small)
                    .clip(MyukoTheme.shapes.small)
                    .background(colorScheme.errorColor)
                    .padding(
                        horizontal = MyukoTheme.paddings.extraSmall,
                        vertical = MyukoTheme.paddings.extraSmall / 2,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                SingleText(
                    text = plan.badgeText,
                    style = MyukoTheme.typography.labelSmall,
                    color = colorScheme.textAndIconColorAnti,
                )
            }
        }
    }
}
