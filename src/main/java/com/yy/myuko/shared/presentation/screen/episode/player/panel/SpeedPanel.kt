/*
 * Shows a side sheet for choosing a playback speed from a vertically scrolling list under an icon
 * and title header. Tapping a row passes that speed's float value to onClick and then closes the
 * sheet through onDismissRequest. By default the speeds come from playbackSpeedOptions in reverse
 * order. selectedIndex refers to a position in that same list.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.playSpeed
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.playbackSpeedOptions

/**
 * selectedIndex defaults to 0, which with the default list is the last entry of
 * playbackSpeedOptions. An index outside the list highlights no row.
 */
@Composable
fun SpeedPanel(
    onDismissRequest: () -> Unit,
    speeds: List<SpeedUiModel> = playbackSpeedOptions.asReversed().map {
        // Each label is the float value followed by "X", so an option of 2 becomes "2.0X" with
        // value 2.0f.
        SpeedUiModel(
            label = "${it}X",
            value = it
        )
    },
    selectedIndex: Int = 0,
    onClick: (Float) -> Unit,
) {


    SideSheetLayout(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(top = MyukoTheme.paddings.extraColossal)
                .padding(start = 112.dp, end = 58.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // contentDescription is null because the text beside the icon already names the
                // panel.
                Icon(
                    imageVector = AppIcons.playSpeed,
                    contentDescription = null,
                    tint = Color.White
                )
                Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
                Text("视频倍速", style = MyukoTheme.typography.bodyMedium, color = Color.White)
            }

            Spacer(Modifier.height(MyukoTheme.paddings.extraLarge))
            // The row is highlighted by position only, so duplicate speeds cannot both appear
            // selected.
            speeds.forEachIndexed { index, speed ->
                PanelRow(
                    title = speed.label,
                    selected = (index == selectedIndex),
                    onClick = remember(
                        onClick,
                        speed,
                        onDismissRequest,
                    ) {
                        {
                            // The speed is reported before dismissal, so the handler runs while
                            // the sheet is still composed.
                            onClick(speed.value)
                            onDismissRequest()
                        }
                    }
                )
                // This spacer follows every row, including the last, leaving a gap at the bottom
                // of the scroll.
                Spacer(
                    modifier = Modifier.height(MyukoTheme.paddings.medium)
                )
            }
        }
    }
}
