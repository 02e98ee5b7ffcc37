/*
 * Draws a video-reward banner for the exchange sheet, plus small stateless helpers that each send
 * one ExchangeAction to a caller-supplied onAction callback. The banner reads reward.canClaimToday
 * and isLoading to pick the button's fill, label, text colour and whether a tap is accepted. A tap
 * only calls onClaim, so any state change happens wherever onClaim leads and comes back through
 * new parameters. Each helper sends exactly one action and passes string ids through unchanged.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.VipVideo
import com.yy.myuko.shared.presentation.widget.SingleText

// ==================== 共用组件 ====================

/**
 * 视频激励卡片。
 */
@Composable
private fun ExchangeVideoBanner(
    reward: ExchangeAdReward,
    nickname: String,
    colors: MemberColors,
    isLoading: Boolean,
    onClaim: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A blank or whitespace-only nickname falls back to the default label, so the chip never shows
    // empty brackets; for example "  " becomes the fallback.
    val safeNickname = nickname.ifBlank { "会员" }
    // Read once so that the fill, the click enablement and the label all use the same value in a
    // single composition.
    val canClaim = reward.canClaimToday
    val shape = MyukoTheme.shapes.small
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(color = colors.labelBg)
            .padding(MyukoTheme.paddings.medium),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            // A pill-shaped chip; its vertical padding is half of extraSmall, which keeps it
            // shorter than the surrounding rows.
            Row(
                modifier = Modifier
                    .clip(MyukoTheme.shapes.small)
                    .background(colors.buttonBg)
                    .padding(
                        horizontal = MyukoTheme.paddings.medium,
                        vertical = MyukoTheme.paddings.extraSmall / 2
                    ),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Color.Unspecified keeps the colours passed into VipVideo instead of tinting the
                // whole vector a single colour.
                Icon(
                    imageVector = AppIcons.VipVideo(colors.buttonText2, colors.buttonText2),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = "看视频·免费领「${safeNickname}」",
                    style = MyukoTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.Medium
                    ),
                    color = colors.buttonText2
                )
            }
            // durationText is inserted as given, ahead of the hours unit; no number formatting
            // happens here.
            Text(
                text = "完整观看后自动到账，免费领取 ${reward.durationText} 小时",
                style = MyukoTheme.typography.labelLarge,
                color = colors.textButtonSecondary
            )
        }
        // The claim button accepts a tap only when canClaim is true and isLoading is false, so a
        // claim in progress can't be sent again from this button.
        Box(
            modifier = Modifier
                .clip(MyukoTheme.shapes.full)
                .then(
                    if (!canClaim) {
                        // Once today's reward is used up, a 4% alpha flat fill replaces the
                        // gradient, so the button looks inactive.
                        Modifier.background(colors.textButtonPrimary.copy(alpha = 0.04f))
                    } else {
                        Modifier.background(colors.buttonIconLabelBorder.toHorizontalBrush())
                    }
                )
                .clickable(enabled = !isLoading && canClaim, onClick = onClaim)
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.extraSmall
                ),
            contentAlignment = Alignment.Center
        ) {
            SingleText(
                text = when {
                    // The order of checks matters: canClaim is tested before isLoading, so a
                    // used-up reward shows the used-up label even while loading is true.
                    !canClaim -> "今日已领完"
                    isLoading -> "领取中"
                    else -> "立即观看"
                },
                color = if (!canClaim) {
                    // At 36% alpha the label matches the faded, non-clickable state.
                    colors.textButtonPrimary.copy(alpha = 0.36f)
                } else {
                    colors.textButtonPrimary
                },
                style = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * Each helper from here on wraps one ExchangeAction and hands it to onAction, returning nothing
 * and holding no state.
 */
private fun refreshDataAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.RefreshData)
}

/**
 * it is forwarded unchanged as the group id, with no blank or duplicate check.
 */
private fun selectGroupAction(onAction: (ExchangeAction) -> Unit, it: String) {
    onAction(ExchangeAction.SelectGroup(it))
}

private fun selectPlanAction(onAction: (ExchangeAction) -> Unit, it: String) {
    // it goes straight into SelectPlan, so the plan id is whatever the caller passes in.
    onAction(ExchangeAction.SelectPlan(it))
}

private fun selectAdRewardAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.SelectAdReward)
}

private fun confirmExchangeAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.ConfirmExchange)
}

private fun watchAdRewardAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}

private fun executeExchangeAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.ExecuteExchange)
}

private fun dismissConfirmDialogAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.DismissConfirmDialog)
}

/**
 * Sends the same SelectGroup action as selectGroupAction; only the name differs.
 */
private fun selectGroupFromList(onAction: (ExchangeAction) -> Unit, it: String) {
    onAction(ExchangeAction.SelectGroup(it))
}

/**
 * Sends the same WatchAdReward action as watchAdRewardAction, and the card and banner variants
 * below do the same, so every entry point triggers identical handling.
 */
private fun watchAdRewardFromPanel(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}

private fun selectPlanFromPanel(onAction: (ExchangeAction) -> Unit, it: String) {
    onAction(ExchangeAction.SelectPlan(it))
}

private fun selectAdRewardFromPanel(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.SelectAdReward)
}

private fun watchAdRewardFromCard(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}

/**
 * Sends ConfirmExchange, the same action as confirmExchangeAction, and not ExecuteExchange.
 */
private fun confirmExchangeFromPanel(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.ConfirmExchange)
}

private fun watchAdRewardFromBanner(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}
