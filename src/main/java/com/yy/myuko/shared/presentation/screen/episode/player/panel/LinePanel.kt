/*
 * Shows a side sheet that lists play sources under a "播放源" header, one selectable row per item.
 * The caller owns the selection: the row whose code equals playerCode is marked, and tapping a row
 * reports that row's code and then closes the sheet.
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
import com.yy.myuko.shared.presentation.res.icon.playSource
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem

/**
 * Keeps no state of its own. With the default null playerCode no row is marked, and with the
 * default onPlayerCodeChange a tap only dismisses.
 */
@Composable
fun LinePanel(
    onDismissRequest: () -> Unit,
    items: List<VerticalPlaySourcePanelItem>,
    playerCode: String? = null,
    onPlayerCodeChange: (String) -> Unit = {},
) {
    SideSheetLayout(onDismissRequest= onDismissRequest) {
        // Padding is applied before verticalScroll, so the insets stay fixed while the list
        // scrolls inside them. This keeps long source lists reachable.
        Column(//最外层的Column
            modifier = Modifier
                .fillMaxSize()
                .padding(top = MyukoTheme.paddings.extraColossal)
                .padding(start = 112.dp, end = 58.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                Icon(imageVector = AppIcons.playSource, contentDescription = null, tint = Color.White)
                Spacer(modifier = Modifier.width(MyukoTheme.paddings.extraSmall))
                Text(text = "播放源", color = Color.White, style = MyukoTheme.typography.bodyMedium)
            }

            Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraLarge))

            // Each item adds a row plus a spacer, so the last row also has a gap below it. An
            // empty list shows only the header.
            items.forEach {
                // The new code is reported before onDismissRequest, so the caller has the choice
                // in hand before the sheet closes.
                val onClick: () -> Unit = {
                    //选择完一定要关闭面板
                    onPlayerCodeChange(it.playerCode)
                    onDismissRequest()
                }
                PanelRow(
                    title = it.title,
                    selected = it.playerCode == playerCode,
                    onClick = onClick
                )
                Spacer(Modifier.height(MyukoTheme.paddings.medium))
            }
        }
    }
}
