package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBanner
import com.yy.myuko.shared.presentation.membership.component.subtitleColor
import com.yy.myuko.shared.presentation.membership.component.titleColor
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.MemberTintedIcon
import com.yy.myuko.shared.presentation.membership.theme.rememberEntryMemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.clock
import com.yy.myuko.shared.presentation.res.icon.download3
import com.yy.myuko.shared.presentation.widget.SingleText

private val EpisodeGridCellMinSize = 72.dp

// Shows nothing when no member colors are available.
@Composable
private fun DownloadBenefitActiveBanner(modifier: Modifier = Modifier) {
    // The early return skips composing anything, so the caller's modifier takes no space and no
    // countdown is started.
    val colors = rememberEntryMemberColors() ?: return
    DownloadBenefitActiveBannerContent(colors, modifier)
}

@Composable
private fun DownloadBenefitActiveBannerContent(colors: MemberColors, modifier: Modifier = Modifier) {
    // One surface value drives both the banner background and the text and icon colors, so they
    // stay matched.
    val darkSurface = MemberBannerSurface.Dark(colors)
    val countdown = rememberEndOfDayCountdown()
    MemberPromoBanner(
        surface = darkSurface,
        modifier = modifier.fillMaxWidth(),
        shapes = MyukoTheme.shapes.smallMedium,
        contentPadding = PaddingValues(
            horizontal = MyukoTheme.paddings.huge,
            vertical = MyukoTheme.paddings.mediumLarge,
        ),
    ) {
        // Weight gives this column the width left after the fixed 38dp icon, keeping the icon at
        // the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        ) {
            SingleText(
                text = "无限下载权益生效中（限今日）：",
                style = MyukoTheme.typography.bodySmall.copy(letterSpacing = 0.sp, lineHeight = 20.sp),
                color = darkSurface.titleColor(),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The clock is decorative; the countdown text next to it carries the meaning, so
                // it has no content description.
                Icon(
                    imageVector = AppIcons.clock,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = darkSurface.subtitleColor(),
                )
                // The countdown value is placed before the fixed suffix, so its own text must read
                // on its own.
                SingleText(
                    text = "$countdown 后到期",
                    style = MyukoTheme.typography.labelMedium.copy(letterSpacing = 0.sp, lineHeight = 14.sp),
                    color = darkSurface.subtitleColor(),
                )
            }
        }
        MemberTintedIcon(
            imageVector = AppIcons.download3,
            tint = colors.textIcon,
            modifier = Modifier.size(38.dp),
        )
    }
}
