/*
 * Shows a landscape side sheet where the user picks one of two render modes, smooth or compatible.
 * The caller owns all state: it passes the current mode and a switching flag, and gets the chosen
 * mode back through the callback. The panel only remembers its scroll position, so the highlight
 * moves only after the caller passes a new isSmooth.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout

/**
 * 横屏更多面板（右侧侧边抽屉）。
 * 当前仅一项：画面模式。
 *
 * @param isSwitching 若 true，标题显示"画面模式（切换中…）"。
 * @param onRenderModeSmoothChange 用户切换时回调。
 * @param isSmooth    当前是否为流畅模式。
 */
@Composable
@Suppress("MagicNumber")
fun LandscapeMorePanel(
    onDismissRequest: () -> Unit,
    isSwitching: Boolean,
    onRenderModeSmoothChange: (Boolean) -> Unit,
    isSmooth: Boolean = false,
) {
    // Closing the sheet is left entirely to SideSheetLayout, which calls onDismissRequest.
    SideSheetLayout(
        onDismissRequest = onDismissRequest,
    ) {
        // The vertical scroll keeps the options reachable on short landscape screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = MyukoTheme.paddings.extraColossal)
                .padding(start = 112.dp, end = 58.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // 标题：切换中时显示提示
            val titleText = if (isSwitching) "画面模式（切换中…）" else "画面模式"
            Text(
                text = titleText,
                color = Color.White,
                style = MyukoTheme.typography.bodyMedium,
            )

            Spacer(Modifier.height(MyukoTheme.paddings.extraLarge))

            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            ) {
                // The first value of each pair is the isSmooth value that option stands for, and
                // list order puts smooth on the left.
                val options = listOf(
                    true to "流畅",
                    false to "兼容",
                )
                // Wrapping each option in a weighted Box gives the two options equal width.
                options.forEach { (smooth, label) ->
                    Box(modifier = Modifier.weight(1f)) {
                        // For example, with isSmooth false, only 兼容 is selected, and tapping 流畅
                        // sends true.
                        PanelRow(
                            title = label,
                            selected = isSmooth == smooth,
                            onClick = {
                                // 切换中或已是该模式时不回调
                                if (!isSwitching && isSmooth != smooth) onRenderModeSmoothChange(smooth)
                            },
                        )
                    }
                }
            }
        }
    }
}
