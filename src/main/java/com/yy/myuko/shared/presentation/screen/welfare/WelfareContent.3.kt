package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.icon_gift
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.crownUnlocked
import com.yy.myuko.shared.presentation.widget.InButtonSpinner
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.painterResource

/**
 * Both the gift drawable and the crown vector are drawn at this one size, so emblems line up
 * whatever their intrinsic dimensions.
 */
private val MilestoneEmblemSize = 28.dp

/**
 * One ladder step card. onClaim fires only when the status is Claimable and isLoading is false.
 */
@Composable
private fun MilestoneItem(
    ui: LadderStepUi,
    onClaim: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
) {
    val scheme = MyukoTheme.colorScheme
    val brandColor = scheme.brandColor
    val isLocked = ui.status == LadderStepStatus.Locked

    Column(
        modifier = modifier
            .clip(MyukoTheme.dimens.LegacyCard.shape)
            .background(color = MyukoTheme.colorScheme.bgColorPage)
            .padding(MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.Gutter.regular, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Emblem + value; only the emblem is dimmed, the value text uses its own locked color
        val emblemModifier = Modifier.alpha(if (isLocked) 0.5f else 1f)
        Column(
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.Spacing.extraSmall, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Milestone steps show the gift resource; every other step shows the crown vector.
            val painter = if (ui.milestone) {
                painterResource(Res.drawable.icon_gift)
            } else {
                rememberVectorPainter(AppIcons.crownUnlocked)
            }
            // With a null description, accessibility services skip the emblem; the value text
            // below carries the step's content.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = emblemModifier.size(MilestoneEmblemSize),
            )
            SingleText(
                text = ui.valueText,
                style = MyukoTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.22.sp,
                ),
                lineHeight = 14.sp,
                color = if (isLocked) scheme.textAndIconColorAverage else scheme.warningColor,
            )
        }

        // CTA (always show button structure, disable when not claimable or loading)
        val statusColor = when (ui.status) {
            // Only Claimable sits on a solid brandColor background; the other statuses sit on
            // faint brand tints (0.1 and 0.04 alpha).
            LadderStepStatus.Claimable -> scheme.textAndIconColorAnti
            LadderStepStatus.Claimed -> scheme.textAndIconColorBrand
            LadderStepStatus.Locked -> brandColor.copy(alpha = 0.36f)
        }
        // Both whens are expressions with no else branch, so a new LadderStepStatus fails
        // compilation until each one handles it.
        val buttonBg = when (ui.status) {
            LadderStepStatus.Claimable -> brandColor
            LadderStepStatus.Claimed -> brandColor.copy(alpha = 0.1f)
            LadderStepStatus.Locked -> brandColor.copy(alpha = 0.04f)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CircleShape)
                .background(buttonBg)
                .then(
                    // Clickable only while claimable and not loading
                    if (ui.status == LadderStepStatus.Claimable && !isLoading) {
                        // While loading, the click is dropped, so a second claim cannot start
                        // until isLoading returns to false.
                        Modifier.clickable(onClick = onClaim)
                    } else {
                        Modifier
                    },
                )
                .padding(horizontal = MyukoTheme.paddings.medium, vertical = 2.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner and the label share the centred Box, so the spinner draws over the
            // label's slot.
            if (ui.status == LadderStepStatus.Claimable && isLoading) {
                InButtonSpinner(tint = statusColor, size = 12.dp)
            }
            // The label stays laid out (invisible) under the spinner to keep the button size
            SingleText(
                text = milestoneButtonText(ui.status),
                style = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                lineHeight = 12.sp,
                color = statusColor,
                modifier = Modifier.alpha(
                    if (ui.status == LadderStepStatus.Claimable && isLoading) 0f else 1f,
                ),
            )
        }
    }
}
