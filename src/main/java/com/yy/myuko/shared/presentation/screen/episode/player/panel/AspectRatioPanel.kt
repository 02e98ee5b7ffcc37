/*
 * Shows the aspect-ratio choices in a side sheet: a header row, then one selectable row per list
 * entry. Each row is marked selected when its mode equals the current mode. Tapping a row reports
 * its mode through onModeChange and then closes the sheet through onDismissRequest, in that order.
 * The panel keeps no selection state of its own, so the caller must pass the new mode back in for
 * the highlight to move.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlayAspectRatio
import org.tallator.mediamp.features.AspectRatioMode

/**
 * The default list offers crop, fit and stretch, none flagged VIP-only, and FIT is preselected.
 * The default onModeChange ignores the choice, so a tap with defaults only dismisses the sheet.
 */
@Composable
fun AspectRatioPanel(
    onDismissRequest: () -> Unit,
    list: List<AspectRatioUiModel> = listOf(
        AspectRatioUiModel(
            mode = AspectRatioMode.CROP,
            label = "裁剪",
            isVipOnly = false,
        ),
        AspectRatioUiModel(
            mode = AspectRatioMode.FIT,
            label = "自动",
            isVipOnly = false,
        ),
        AspectRatioUiModel(
            mode = AspectRatioMode.STRETCH,
            label = "拉伸",
            isVipOnly = false,
        ),
    ),
    mode: AspectRatioMode = AspectRatioMode.FIT,
    onModeChange: (AspectRatioMode) -> Unit = {},
) {
    SideSheetLayout(
        onDismissRequest = onDismissRequest
    ) {
        // The column scrolls vertically so that rows stay reachable when the list is taller than
        // the sheet. The fixed 112 dp start and 58 dp end insets are added after the theme's top
        // padding.
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(top = MyukoTheme.paddings.extraColossal)
                .padding(start = 112.dp, end = 58.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Icon(
                    imageVector = AppIcons.PlayAspectRatio,
                    contentDescription = null,
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(MyukoTheme.paddings.extraSmall))
                Text(
                    text = "视频比例",
                    color = Color.White,
                    style = MyukoTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraLarge))

            list.forEach { 
                // Selection is decided by mode equality alone. If several entries share a mode,
                // all of them are highlighted; if none matches the current mode, no row is.
                val isSelected = mode == it.mode
                // The VIP-only flag is passed only as showBadge. The click handler does not check
                // it, so VIP-only entries can still be chosen.
                PanelRow(
                    title = it.label,
                    showBadge = it.isVipOnly,
                    selected = isSelected, 
                    onClick = {
                        onModeChange(it.mode)
                        onDismissRequest()
                    }
                )
                // A medium spacer follows every row, including the last one.
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.medium))
            }
        }
    }
}
