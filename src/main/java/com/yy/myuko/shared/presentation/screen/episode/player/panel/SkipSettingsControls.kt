package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/*
 * Small controls of the skip settings: the locate buttons under a range editor, the done button
 * and the switch drawn on a toggleable settings row.
 */

/**
 * Two buttons that set the start or the end of the [label] range (片头/片尾) to the current playback
 * position; both are disabled while [enabled] is false (the duration is unknown).
 */
@Composable
internal fun SkipLocateButtonRow(
    label: String,
    enabled: Boolean,
    onLocateStart: () -> Unit,
    onLocateEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        SkipLocateButton("定位开始", "${label}定位开始", enabled, onLocateStart, Modifier.weight(1f))
        SkipLocateButton("定位结束", "${label}定位结束", enabled, onLocateEnd, Modifier.weight(1f))
    }
}

@Composable
private fun SkipLocateButton(
    text: String,
    description: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.semantics { contentDescription = description },
        enabled = enabled,
    ) {
        Text(
            text,
            color = if (enabled) {
                MyukoTheme.colorScheme.textAndIconColorPrimary
            } else {
                MyukoTheme.colorScheme.textAndIconColorDisabled
            },
            style = MyukoTheme.typography.labelLarge,
        )
    }
}

/** The 完成 button that closes the skip settings. */
@Composable
internal fun SkipDoneButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = MyukoTheme.colorScheme.brandColor),
    ) {
        renderDoneButtonLabel()
    }
}

/**
 * The switch shown at the end of a toggleable row. It takes no input itself: the row toggles.
 */
@Composable
internal fun SkipToggleIndicator(checked: Boolean, enabled: Boolean, modifier: Modifier = Modifier) {
    Switch(
        checked = checked,
        onCheckedChange = null,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedTrackColor = MyukoTheme.colorScheme.brandColor,
            uncheckedTrackColor = MyukoTheme.colorScheme.componentBorder,
            uncheckedBorderColor = MyukoTheme.colorScheme.componentBorder,
        ),
    )
}
