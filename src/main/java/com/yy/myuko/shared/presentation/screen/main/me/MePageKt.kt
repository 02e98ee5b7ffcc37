package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.BindEmail
import com.yy.myuko.shared.presentation.res.icon.Dark
import com.yy.myuko.shared.presentation.res.icon.Notification
import com.yy.myuko.shared.presentation.res.icon.ScanQr
import com.yy.myuko.shared.presentation.widget.ContentWithUnreadCountBadge

@Composable
private fun MeBackground() {
    val c = MyukoTheme.colorScheme

    // The second layer covers the first: above 10% of the height only the brand tint shows, and
    // from 28% down the opaque secondary page color hides it entirely.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Brand-tinted gradient that fades into the page background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.1f to c.brandColor.copy(alpha = 0.46f),
                        0.28f to c.bgColorPage
                    )
                )
        )
        // Overlay that fades into the secondary page background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.1f to Color.Transparent,
                        0.28f to c.bgColorSecondaryPage
                    )
                )
        )
    }
}

@Composable
private fun MeNavBar(
    showBindEmail: Boolean,
    unreadCount: Int,
    onMessageClick: () -> Unit,
    onBindEmailClick: () -> Unit,
    showScan: Boolean,
    onScanClick: () -> Unit,
    onToggleTheme: () -> Unit
) {
    // spacedBy with Alignment.End packs the icons against the right edge with a fixed gap, so
    // hidden icons leave no empty slot.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.extraLarge
            ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.giant, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left-to-right order is bind email, notifications, scan, theme; the theme toggle and
        // notifications are always present.
        if (showBindEmail) {
            // indication = null means taps give no ripple or highlight; each icon keeps its own
            // remembered interaction source.
            Icon(
                imageVector = AppIcons.BindEmail,
                contentDescription = "邮箱绑定",
                modifier = Modifier
                    .size(20.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBindEmailClick
                    ),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }

        // The click handler sits on the badge wrapper, so the unread badge is part of the tap
        // area.
        ContentWithUnreadCountBadge(
            unreadCount,
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onMessageClick
            )
        ) {
            // No contentDescription here, unlike the other icons, so accessibility services get no
            // label for this one.
            Icon(
                imageVector = AppIcons.Notification,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }

        // The "me-nav-scan" test tag only exists while showScan is true, so tests must enable it
        // first.
        if (showScan) {
            Icon(
                imageVector = AppIcons.ScanQr,
                contentDescription = "扫一扫",
                modifier = Modifier
                    .size(20.dp)
                    .testTag("me-nav-scan")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onScanClick
                    ),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }

        Icon(
            imageVector = AppIcons.Dark,
            contentDescription = "深色模式",
            modifier = Modifier
                .size(20.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onToggleTheme
                ),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary
        )
    }
}
