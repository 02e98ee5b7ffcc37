/*
 * Renders the exchange plans of a bottom sheet in two layouts: a horizontally scrolling row of
 * fixed-width cards, and a vertical list of rows. Either layout can lead with an ad-reward entry.
 * Both layouts treat a plan as selected when its id equals selectedPlanId, and as unaffordable
 * when balance is below its cost. A tap passes the plan id back through onPlanSelected. The
 * composables hold no selection or balance state of their own; the caller supplies all of it as
 * parameters and updates it from the callbacks.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.goldCoin
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.Font

/**
 * 方案卡片的固定宽度。
 *
 * 外层行使用横向滚动，滚动轴上的约束是无界的，因此卡片需要一个有界的固定宽度。
 */
private val PlanCardWidth = 109.dp

/**
 * 方案卡片的内容区：兑换时长标题 + 时长数值，以及金币价格徽标。
 *
 * @param selected 选中时徽标使用容器底色，否则使用次级容器底色。
 * @param unaffordable 余额不足时把价格文字着成错误色（红色提示）。
 */
@Composable
private fun ColumnScope.planCardContent(
    selected: Boolean,
    scheme: MyukoColorScheme,
    textColor: Color,
    plan: ExchangePlan,
    unaffordable: Boolean,
    colors: MemberColors,
) {
    // The inner Column keeps its own spacing for the heading and value. The price badge after it
    // goes straight into the receiver ColumnScope, so the caller's column decides where the badge
    // sits.
    Column(
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
        horizontalAlignment = Alignment.Start,
    ) {
        SingleText("兑换时长", color = textColor, style = MyukoTheme.typography.bodySmall)
        // Only the large number uses the bundled din_medium face; the heading and the unit keep
        // the theme's bodySmall style.
        val fontFamily = FontFamily(Font(Res.font.din_medium, FontWeight.Medium))
        // Bottom alignment sets the small unit text on the lower edge of the 32.sp number instead
        // of centring it.
        Row(verticalAlignment = Alignment.Bottom) {
            SingleText(
                plan.displayDurationValue.toString(),
                color = textColor,
                fontSize = 32.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
            )
            // The gap between value and unit is half of extraSmall.
            Spacer(MyukoTheme.paddings.extraSmall / 2)
            SingleText(plan.displayDurationUnit, color = textColor, style = MyukoTheme.typography.bodySmall)
        }
    }
    // 价格徽标：金币图标 + 所需金币数
    Row(
        modifier = Modifier
            .clip(MyukoTheme.shapes.full)
            .background(if (selected) scheme.bgColorContainer else scheme.bgColorSecondaryContainer)
            .padding(
                horizontal = MyukoTheme.paddings.medium,
                vertical = MyukoTheme.paddings.extraSmall / 2,
            ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(AppIcons.goldCoin, contentDescription = null, modifier = Modifier.size(16.dp))
        // Callers pass unaffordable as balance < plan.cost. For example, a balance of 50 against a
        // cost of 60 gives the error colour, while a balance of exactly 60 counts as affordable.
        SingleText(
            plan.cost.toString(),
            color = if (unaffordable) scheme.errorColor else colors.textButtonPrimary,
            style = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * 横向滚动的套餐卡片行。
 *
 * 可展示广告卡时，广告解锁卡排在最前，其后依次是各方案卡；每张卡宽度固定为 [PlanCardWidth]，
 * 高度充满行高（行高取内容的最小固有高度）。
 *
 * @param plans 方案列表。
 * @param showAdPlan 是否展示广告解锁卡。
 */
@Composable
private fun ExchangePlanCardRow(
    plans: List<ExchangePlan>,
    selectedPlanId: String,
    balance: Long,
    reward: ExchangeAdReward?,
    adSelected: Boolean,
    showAdPlan: Boolean,
    colors: MemberColors,
    onPlanSelected: (String) -> Unit,
    onAdClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Min gives the row a bounded height equal to the tallest card's minimum
    // intrinsic height. fillMaxHeight on each card then makes every card that same height.
    // horizontalScroll comes after fillMaxWidth, so the visible width is the full width and any
    // overflow scrolls.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.Top,
    ) {
        // Both conditions must hold, so a null reward hides the ad card even when showAdPlan is
        // true.
        if (showAdPlan && reward != null) {
            ExchangeAdPlanCard(
                reward,
                adSelected,
                colors,
                onAdClick,
                Modifier.width(PlanCardWidth).fillMaxHeight(),
            )
        }
        // If selectedPlanId matches no plan id, no card is selected. Each click lambda is
        // remembered with onPlanSelected and plan as keys, so it keeps the same identity across
        // recompositions until one of them changes.
        plans.forEach { plan ->
            ExchangePlanCard(
                plan,
                plan.id == selectedPlanId,
                balance < plan.cost,
                colors,
                remember(onPlanSelected, plan) { { planRowClick(onPlanSelected, plan) } },
                Modifier.width(PlanCardWidth).fillMaxHeight(),
            )
        }
    }
}

/**
 * Only the plan's id reaches the callback, not the plan itself.
 */
private fun planRowClick(onPlanSelected: (String) -> Unit, plan: ExchangePlan) = onPlanSelected(plan.id)

/**
 * 竖向堆叠的套餐卡片列。
 *
 * 有广告奖励时广告解锁卡置顶，方案依次以 [ExchangePlanRow] 排下。
 */
@Composable
private fun ExchangePlanList(
    plans: List<ExchangePlan>,
    selectedPlanId: String,
    balance: Long,
    reward: ExchangeAdReward?,
    adSelected: Boolean,
    colors: MemberColors,
    onPlanSelected: (String) -> Unit,
    onAdClick: () -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.medium),
    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    horizontalAlignment = Alignment.Start,
) {
    // This list has no showAdPlan flag, so the ad card appears whenever reward is non-null.
    if (reward != null) {
        ExchangePadAdRewardCard(reward, adSelected, colors, onAdClick)
    }

    // Selection and affordability follow the same id and cost rules as the card row. The
    // remembered lambda calls onPlanSelected directly with the plan id.
    plans.forEach { plan ->
        ExchangePlanRow(
            plan,
            plan.id == selectedPlanId,
            balance < plan.cost,
            colors,
            remember(onPlanSelected, plan) { { onPlanSelected(plan.id) } },
        )
    }
}
