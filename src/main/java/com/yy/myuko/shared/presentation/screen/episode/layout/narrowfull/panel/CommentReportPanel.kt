/*
 * Renders a report form for one comment entirely from values the caller holds, and sends every
 * edit back through callbacks. The reason grid and the block-user row are the components also used
 * for danmaku reports. The description field keeps its own TextFieldState. It is handed to
 * TextFieldSyncEffect together with the caller's description and a callback that forwards text to
 * onDescriptionChange. Submit is enabled by a rule on the reason and the description. onSubmit
 * gets no arguments, so the caller must read its own state when it runs.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.extension.TextFieldSyncEffect
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.playCommentClose
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuReportReasonGrid
import com.yy.myuko.shared.presentation.screen.episode.component.ReportBlockUserRow
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * Stateless report form for one comment: title row with close icon, the reported text, the reason
 * grid, an optional block-user row, the description box and submit. As for danmaku reports, a
 * reason is needed, and the reason Other also needs a non-blank description.
 */
@Composable
fun CommentReportPanel(
    selectedReason: ReportReason?,
    description: String,
    comment: String,
    blockUser: Boolean,
    showBlockUserCheckbox: Boolean,
    onReasonSelect: (ReportReason) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onBlockUserChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val paddings = MyukoTheme.paddings
    // A null reason gives false. Other with "  " trims to empty and gives false, while Other with
    // "x" gives true. Any other reason gives true whatever the description says.
    val submitEnabled = selectedReason != null &&
        (selectedReason != ReportReason.Other || description.trim().isNotEmpty())
    // The whole form scrolls vertically, so it still fits when the space given is shorter than its
    // content.
    Column(modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = paddings.huge, vertical = paddings.large),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "选择举报理由",
                color = colorScheme.textAndIconColorPrimary,
                fontWeight = FontWeight.Medium,
                style = MyukoTheme.typography.bodyLarge,
            )
            // The close icon takes taps with its own interaction source and shows no ripple.
            Icon(
                imageVector = AppIcons.playCommentClose,
                contentDescription = "关闭举报面板",
                modifier = Modifier
                    .size(16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDismiss,
                    ),
                tint = colorScheme.textAndIconColorPrimary,
            )
        }
        // Newlines become spaces before trimming, so the text fits one line. For example "a\nb "
        // shows as "a b", and longer text ends in an ellipsis.
        Text(
            text = "举报评论：${comment.replace('\n', ' ').trim()}",
            modifier = Modifier.fillMaxWidth().padding(horizontal = paddings.huge, vertical = paddings.medium),
            color = colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        DanmakuReportReasonGrid(
            selectedReason = selectedReason,
            onReasonSelected = onReasonSelect,
            modifier = Modifier.padding(horizontal = paddings.huge, vertical = paddings.large),
        )
        // The block-user row is shown only on request. blockUser is then neither shown nor changed
        // here.
        if (showBlockUserCheckbox) {
            ReportBlockUserRow(
                blockUser = blockUser,
                onBlockUserChanged = onBlockUserChange,
                modifier = Modifier.padding(horizontal = paddings.huge, vertical = paddings.large),
            )
        }
        // initialText is used only when the state is first remembered. Later description values
        // reach the field only through the sync effect below.
        val descriptionState = rememberTextFieldState(initialText = description)
        TextFieldSyncEffect(descriptionState, description) { _, text -> onDescriptionChange(text) }
        Box(
            modifier = Modifier
                .padding(horizontal = paddings.huge)
                .fillMaxWidth()
                .clip(RoundedCornerShape(paddings.medium))
                .background(colorScheme.bgColorSecondaryContainer)
                .padding(horizontal = paddings.mediumLarge, vertical = paddings.medium),
        ) {
            // The placeholder follows the caller's description, not the field buffer. It therefore
            // disappears only once the typed text has gone out through onDescriptionChange and
            // come back.
            if (description.isEmpty()) {
                Text(
                    text = "请描述具体原因，我们会尽快处理",
                    color = colorScheme.textAndIconColorDisabled,
                    style = MyukoTheme.typography.bodyMedium,
                )
            }
            // Input is cut to 200 characters. The box is at least 4 lines high and grows to 6
            // before its content scrolls.
            BasicTextField(
                state = descriptionState,
                modifier = Modifier.fillMaxWidth(),
                inputTransformation = InputTransformation.maxLength(200),
                textStyle = MyukoTheme.typography.bodyMedium.copy(color = colorScheme.textAndIconColorPrimary),
                lineLimits = TextFieldLineLimits.MultiLine(minHeightInLines = 4, maxHeightInLines = 6),
                cursorBrush = SolidColor(colorScheme.brandColor),
            )
        }
        // The button stays disabled until the rule in submitEnabled holds.
        UniversalButton(
            text = "提交",
            modifier = Modifier.fillMaxWidth().padding(paddings.huge),
            enabled = submitEnabled,
            onClick = onSubmit,
        )
    }
}
