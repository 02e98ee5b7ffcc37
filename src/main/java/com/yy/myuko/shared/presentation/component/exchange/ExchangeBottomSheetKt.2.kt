/*
 * Renders a full-width card that offers a membership reward for watching a video ad: a video icon
 * with a title and duration line on the left, and a pill-shaped status button on the right. The
 * caller supplies the reward state, the theme colors and a confirming flag, and the composable
 * only reads them. A tap anywhere on the card goes through a single click handler, which calls
 * onClaim when allowed. The button's label and colors are derived from canClaimToday and
 * confirming.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.video
import com.yy.myuko.shared.presentation.widget.SingleText

// Card offering membership time for watching a video ad; the claim action only
// fires while no claim is being confirmed and today's reward is still available.
@Composable
private fun ExchangeAdRewardCard(
    reward: ExchangeAdReward,
    colors: MemberColors,
    confirming: Boolean,
    onClaim: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole row is the tap target, with no ripple and enabled fixed at true, so the claim
    // gating happens inside the click lambda rather than through the enabled flag.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(MyukoTheme.shapes.small)
            .background(colors.borderContainerBg.toHorizontalBrush())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = remember(confirming, reward, onClaim) {
                    {
                        // The lambda is remembered with confirming, reward and onClaim as keys, so
                        // it is rebuilt whenever they change and never checks stale state. For
                        // example, with confirming = true and canClaimToday = true, a tap does
                        // nothing.
                        if (!confirming && reward.canClaimToday) {
                            onClaim()
                        }
                    }
                }
            )
            .padding(MyukoTheme.paddings.large),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the icon and text group all the width the button leaves free, which
        // pins the button to the end of the row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the text beside it carries the meaning.
            Icon(
                imageVector = AppIcons.video,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.textButtonPrimary
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                horizontalAlignment = Alignment.Start
            ) {
                SingleText(
                    text = "看视频领会员",
                    color = colors.textButtonPrimary,
                    style = MyukoTheme.typography.bodyMedium
                )
                // run puts durationText in receiver scope for the template, and the value is shown
                // unformatted.
                SingleText(
                    text = reward.run { "完整观看可领取 $durationText 小时" },
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.labelLarge
                )
            }
        }
        Box(
            modifier = Modifier
                .clip(MyukoTheme.shapes.full)
                .background(
                    color = if (reward.canClaimToday) {
                        colors.buttonBg
                    } else {
                        colors.textButtonPrimary.copy(alpha = 0.04f)
                    }
                )
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.small
                ),
            contentAlignment = Alignment.TopStart
        ) {
            SingleText(
                text = reward.run {
                    // The branch order matters: with canClaimToday = false and confirming = true,
                    // the first branch wins and the used-up label shows.
                    when {
                        !canClaimToday -> "今日已领完"
                        confirming -> "奖励确认中"
                        else -> "立即领取"
                    }
                },
                color = if (reward.canClaimToday) {
                    colors.buttonText2
                } else {
                    // When the reward is used up, the label is dimmed to 0.36 alpha against a 0.04
                    // alpha background.
                    colors.textButtonPrimary.copy(alpha = 0.36f)
                },
                style = MyukoTheme.typography.bodySmall
            )
        }
    }
}
