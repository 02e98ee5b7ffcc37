@file:JvmName("MePageKt")

package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRightCircle
import com.yy.myuko.shared.presentation.res.icon.CardHolder
import com.yy.myuko.shared.presentation.res.icon.DownloadList
import com.yy.myuko.shared.presentation.res.icon.Feedback2
import com.yy.myuko.shared.presentation.res.icon.Settings
import com.yy.myuko.shared.presentation.res.icon.SkinStore
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
private fun SkinStoreCard(onClick: () -> Unit) {
    val brandColor = MyukoTheme.colorScheme.brandColor
    // Modifier order matters here. The background fills the whole card, but the outer large
    // padding sits outside clickable, so that margin does not react to taps. The inner huge
    // padding sits inside clickable, so it does. indication = null means taps show no ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.smallMedium)
            .padding(MyukoTheme.paddings.large)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(MyukoTheme.paddings.huge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // SpaceBetween on the parent pushes this group to the start and the "前往换肤" group to the
        // end.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            Icon(
                imageVector = remember(brandColor) { AppIcons.SkinStore(brandColor) },
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
            SingleText(
                text = "皮肤商城",
                style = MyukoTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            SingleText(
                text = "前往换肤",
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorBrand,
                letterSpacing = 0.26.sp
            )
            Icon(
                imageVector = AppIcons.ArrowRightCircle,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = MyukoTheme.colorScheme.textAndIconColorBrand
            )
        }
    }
}

@Composable
private fun ToolboxCard(
    onCacheQueue: () -> Unit,
    onCardExchange: () -> Unit,
    onFeedback: () -> Unit,
    onSettings: () -> Unit,
    isSub: Boolean,
) {
    ToolboxLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.mediumSmall)
            .padding(horizontal = MyukoTheme.paddings.giant, vertical = MyukoTheme.paddings.huge),
        rowGap = MyukoTheme.paddings.huge
    ) {
        // The four items appear in this order, each wired to its own callback.
        ToolboxItem(AppIcons.DownloadList, "缓存列表",  onCacheQueue, isSub)
        ToolboxItem(AppIcons.CardHolder, "卡密兑换",   onCardExchange, isSub)
        ToolboxItem(AppIcons.Feedback2,"帮助反馈",   onFeedback, isSub)
        ToolboxItem(AppIcons.Settings, "设置中心",   onSettings, isSub)
    }
}

@Composable
private fun ToolboxItem(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    isSub: Boolean,
) {
    // indication = null gives no press feedback. The remembered interaction source stays with each
    // item across recompositions.
    Column(
        Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.mediumSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 统一工具箱图标尺寸
        val toolboxIconSize = 22.dp
        // The title doubles as the icon's content description, so screen readers announce the
        // label.
        Icon(icon, title,
            Modifier.size(toolboxIconSize),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary
        )
        // softWrap = false with Ellipsis keeps each label on one line and truncates long text
        // instead of pushing the icons apart.
        SingleText(title,
            style = MyukoTheme.typography.labelMedium,
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            letterSpacing = 0.22.sp,
            textAlign = TextAlign.Center,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
