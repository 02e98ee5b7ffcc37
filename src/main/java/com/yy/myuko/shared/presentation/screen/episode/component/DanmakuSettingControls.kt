/*
 * Holds three stateless controls for the danmaku settings and report panels: the caller owns each
 * value and gets changes back through a callback. The switch and the checkbox use the brand colour
 * for their on state. The reason grid lists every ReportReason as a chip and marks the one equal
 * to selectedReason. When selectedReason is null, no chip is marked.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason

/** The on/off switch of the danmaku settings, in the brand colour. */
@Composable
fun DanmakuSettingSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both thumbs stay white, and the off track is the average text colour at 40% alpha with no
    // border. So only the track colour tells on from off.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = MyukoTheme.colorScheme.brandColor,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = MyukoTheme.colorScheme.textAndIconColorAverage.copy(alpha = 0.4f),
            uncheckedBorderColor = Color.Transparent,
        ),
    )
}

/** The report reasons as chips; the selected one is outlined in the brand colour. */
@Composable
fun DanmakuReportReasonGrid(
    selectedReason: ReportReason?,
    onReasonSelected: (ReportReason) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MyukoTheme.colorScheme
    FlowRow(
        modifier = modifier.testTag("report_reason_grid"),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        // Chips follow the declaration order of ReportReason.entries, so a new enum entry becomes
        // a new chip here without other changes.
        ReportReason.entries.forEach { reason ->
            val selected = reason == selectedReason
            // The selectable Surface overload reports the selected state to accessibility. Tapping
            // the chip that is already selected calls onReasonSelected again with the same reason.
            // The outline is a quarter of the extraSmall padding wide.
            Surface(
                selected = selected,
                onClick = { onReasonSelected(reason) },
                shape = MyukoTheme.shapes.full,
                color = if (selected) colors.brandColorContainer else colors.bgColorSecondaryPage,
                border = if (selected) BorderStroke(MyukoTheme.paddings.extraSmall / 4, colors.brandColor) else null,
            ) {
                Text(
                    text = reason.label,
                    modifier = Modifier.padding(
                        horizontal = MyukoTheme.paddings.large,
                        vertical = MyukoTheme.paddings.small,
                    ),
                    color = if (selected) colors.brandColor else colors.textAndIconColorPrimary,
                    style = MyukoTheme.typography.bodySmall,
                )
            }
        }
    }
}

/** "Also block this user" with its checkbox; the whole row toggles. */
@Composable
fun ReportBlockUserRow(
    blockUser: Boolean,
    onBlockUserChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // toggleable on the whole row makes the text tappable as well as the box. With Role.Checkbox,
    // the row is announced as a single checkbox.
    Row(
        modifier = modifier.toggleable(value = blockUser, role = Role.Checkbox, onValueChange = onBlockUserChanged),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the checkbox takes no clicks of its own. The row's
        // toggleable handles each tap once instead of both reacting.
        Checkbox(
            checked = blockUser,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(checkedColor = MyukoTheme.colorScheme.brandColor),
        )
        Text(
            text = "同时屏蔽该用户",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}
