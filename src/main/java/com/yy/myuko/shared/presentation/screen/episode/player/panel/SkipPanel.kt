/*
 * SkipPanel opens a side sheet with a scrolling column. The column shows the switch and the stored
 * ranges from SkipSettingsContent. Once the configuration has loaded and the duration reaches one
 * whole second, two rows set the intro end or the outro start to the current position. Every
 * change leaves through onUpdateSkipConfiguration as a SkipConfigurationUpdate, and the panel
 * holds no state besides its scroll position. Millisecond inputs are cut to whole seconds, and
 * formatSkipSeconds shows seconds as minutes:seconds.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.SkipConfigurationPoint
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate

/*
 * The landscape skip sheet: the intro/outro switch with the stored ranges, and, once the episode's
 * length is known, rows that set an intro or outro point to the current playback position.
 */

/** The round thumb of the skip range slider, drawn in [color]. */
@Composable
internal fun SkipRangeThumb(color: Color) {
    Box(Modifier.size(12.dp).background(color, CircleShape))
}

/** The switch and the stored ranges of [configuration]; changes go to [onUpdate]. */
@Composable
internal fun ColumnScope.SkipSettingsContent(
    configuration: SkipConfiguration,
    isLoaded: Boolean,
    onUpdate: (SkipConfigurationUpdate) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The weight of 1 takes all free width, so the switch sits at the row's end.
            Text("跳过片头片尾", color = Color.White, style = MyukoTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
            // Until the stored configuration has loaded the switch shows it but cannot change it.
            Switch(
                checked = configuration.isEnabled,
                onCheckedChange = { onUpdate(SkipConfigurationUpdate.Enabled(it)) },
                enabled = isLoaded,
            )
        }
        Spacer(Modifier.height(MyukoTheme.paddings.medium))
        // The intro range counts from the start of the episode; for example, 90 and 135 seconds
        // show as 01:30 - 02:15.
        Text(
            "片头 " + formatSkipSeconds(configuration.introStartSeconds) + " - " + formatSkipSeconds(configuration.introEndSeconds),
            color = Color.White.copy(alpha = 0.66f),
            style = MyukoTheme.typography.bodySmall,
        )
        // The outro values are seconds before the end of the episode, not positions from its
        // start, and are formatted the same way.
        Text(
            "片尾 结束前 " + formatSkipSeconds(configuration.outroStartSecondsBeforeEnd) + " - " +
                formatSkipSeconds(configuration.outroEndSecondsBeforeEnd),
            color = Color.White.copy(alpha = 0.66f),
            style = MyukoTheme.typography.bodySmall,
        )
    }
}

@Composable
fun SkipPanel(
    onBack: () -> Unit,
    skipConfiguration: SkipConfiguration,
    isSkipConfigurationLoaded: Boolean,
    onUpdateSkipConfiguration: (SkipConfigurationUpdate) -> Unit,
    skipConfigurationRevision: Long,
    currentPositionMillis: Long,
    totalDurationMillis: Long,
    visibility: Boolean,
) {
    // Dismissing the sheet calls onBack, so the caller decides whether the panel leaves
    // composition.
    SideSheetLayout(onDismissRequest = onBack) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = MyukoTheme.paddings.extraColossal)
                .padding(start = 112.dp, end = 58.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
        ) {
            // SkipSettingsContent extends ColumnScope, so it can only be called inside a Column
            // like this one.
            SkipSettingsContent(skipConfiguration, isSkipConfigurationLoaded, onUpdateSkipConfiguration)
            // Integer division drops the fraction: 59,999 ms gives 59, and anything under 1,000 ms
            // gives 0, which hides the locate rows.
            val durationSeconds = (totalDurationMillis / 1000L).toInt()
            // Points can only be placed on an episode of known length.
            if (isSkipConfigurationLoaded && durationSeconds > 0) {
                // Clamping keeps the position inside 0..duration; for example, 125,400 ms on a 120
                // s episode gives 125, which is coerced to 120.
                val positionSeconds = (currentPositionMillis / 1000L).toInt().coerceIn(0, durationSeconds)
                Spacer(Modifier.height(MyukoTheme.paddings.extraLarge))
                SkipPointRow("当前位置设为片头结束") {
                    // The update carries the duration with the position, so whoever applies it can
                    // place the point against the episode's length.
                    onUpdateSkipConfiguration(
                        SkipConfigurationUpdate.Locate(SkipConfigurationPoint.IntroEnd, positionSeconds, durationSeconds),
                    )
                }
                Spacer(Modifier.height(MyukoTheme.paddings.medium))
                SkipPointRow("当前位置设为片尾开始") {
                    onUpdateSkipConfiguration(
                        SkipConfigurationUpdate.Locate(SkipConfigurationPoint.OutroStart, positionSeconds, durationSeconds),
                    )
                }
            }
        }
    }
}

/**
 * Each locate row is a plain PanelRow that fires onClick when tapped.
 */
@Composable
private fun SkipPointRow(title: String, onClick: () -> Unit) {
    PanelRow(title = title, onClick = onClick)
}

private fun formatSkipSeconds(seconds: Int): String {
    // A negative value shows as 00:00 rather than with a minus sign.
    val s = seconds.coerceAtLeast(0)
    // Minutes are not wrapped into hours; for example, 3,725 seconds gives 62 and 5, shown as
    // 62:05.
    return "%02d:%02d".format(s / 60, s % 60)
}
