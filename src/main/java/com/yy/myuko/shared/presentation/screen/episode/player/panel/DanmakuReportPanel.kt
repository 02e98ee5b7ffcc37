/*
 * Renders a side-sheet form for reporting a danmaku comment: a title with a shortened preview of
 * the comment, a reason grid, an optional block-user toggle, a free-text detail field and a submit
 * button. The panel keeps no selection state of its own. Reason, detail and block flag come in as
 * parameters and every change goes out through callbacks, so the caller must pass updated values
 * back before the UI changes. The readOnly flag drops every edit callback and disables submission,
 * so the same layout can show a report without allowing changes.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.extension.TextFieldSyncEffect
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuReportReasonGrid
import com.yy.myuko.shared.presentation.screen.episode.component.ReportBlockUserRow
import com.yy.myuko.shared.presentation.widget.UniversalButton

import kotlinx.coroutines.CoroutineScope

@Composable
fun HorizontalDanmakuReportPanel(
    reason: ReportReason?,
    reasonDetail: String,
    danmakuText: String,
    blockUser: Boolean,
    showBlockUser: Boolean,
    readOnly: Boolean = false,
    onReasonSelected: (ReportReason) -> Unit,
    onReasonDetailChanged: (String) -> Unit,
    onBlockUserChanged: (Boolean) -> Unit,
    onDismissRequest: () -> Unit,
    onSubmit: () -> Unit,
) {
    // Submission needs an editable panel and a chosen reason, and the Other reason also needs
    // non-blank detail. For example, Other with detail "  " trims to empty and keeps the button
    // disabled, while any other reason can be submitted with empty detail.
    val canSubmit = !readOnly &&
        reason != null &&
        (reason != ReportReason.Other || reasonDetail.trim().isNotEmpty())
    // Keyed on danmakuText, so the preview is rebuilt only when the reported comment changes.
    // Newlines become spaces to keep it on one line. A 25-character comment then shows its first
    // 18 characters plus an ellipsis, 19 characters in all.
    val shortDanmakuText = remember(danmakuText) {
        danmakuText.replace('\n', ' ').trim().let { text ->
            if (text.length > 18) {
                text.take(18) + "…"
            } else {
                text
            }
        }
    }

    SideSheetLayout(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = MyukoTheme.paddings.extraColossal)
                .padding(start = 112.dp, end = 58.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraMassive),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "选择举报理由",
                    color = Color.White,
                    style = MyukoTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = shortDanmakuText,
                    color = Color.White.copy(alpha = 0.6f),
                    style = MyukoTheme.typography.bodySmall,
                )
            }

            // When readOnly, selections are dropped instead of forwarded, so the grid keeps
            // showing the caller's reason.
            DanmakuReportReasonGrid(
                selectedReason = reason,
                onReasonSelected = { nextReason ->
                    if (!readOnly) onReasonSelected(nextReason)
                },
            )

            // When showBlockUser is false the row is left out entirely, and blockUser is not shown
            // anywhere in the panel.
            if (showBlockUser) {
                ReportBlockUserRow(
                    blockUser = blockUser,
                    onBlockUserChanged = { nextBlockUser ->
                        if (!readOnly) onBlockUserChanged(nextBlockUser)
                    },
                )
            }

            HorizontalDanmakuReportDetailInput(
                text = reasonDetail,
                onTextChange = { nextText ->
                    if (!readOnly) onReasonDetailChanged(nextText)
                },
                modifier = if (readOnly) Modifier.focusProperties { canFocus = false } else Modifier,
            )

            // No readOnly check is needed in onClick because canSubmit is already false when
            // readOnly, which disables the button.
            UniversalButton(
                text = "提交",
                modifier = Modifier.fillMaxWidth(),
                enabled = canSubmit,
                onClick = onSubmit,
            )
        }
    }
}

@Composable
private fun HorizontalDanmakuReportDetailInput(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val shape = RoundedCornerShape(MyukoTheme.paddings.medium)
    // The text field state is seeded from text only on first composition, which is why the
    // caller's text is also passed to TextFieldSyncEffect below.
    val state = rememberTextFieldState(text)

    // Forwards edits made in the field back to the caller
    val onSync: CoroutineScope.(String) -> Unit = remember(onTextChange) {
        { newText -> onTextChange(newText) }
    }
    // onSync is remembered per onTextChange, so the effect receives the same lambda across
    // recompositions unless the caller supplies a new callback.
    TextFieldSyncEffect(state, text, onSync)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colorScheme.bgColorSecondaryContainer)
            .border(1.dp, colorScheme.componentBorder, shape)
            .padding(MyukoTheme.paddings.mediumLarge),
        contentAlignment = Alignment.TopStart,
    ) {
        // The placeholder follows the caller's text rather than the field state, and it is drawn
        // beneath the field in the same Box.
        if (text.isEmpty()) {
            Text(
                text = "请描述具体原因，我们会尽快处理",
                color = colorScheme.textAndIconColorDisabled,
                style = MyukoTheme.typography.bodyMedium,
            )
        }
        // The transformation caps input at 200 characters. The field grows from three to five
        // lines tall, and longer content scrolls inside it.
        BasicTextField(
            state = state,
            modifier = Modifier.fillMaxWidth(),
            inputTransformation = InputTransformation.maxLength(200),
            textStyle = MyukoTheme.typography.bodyMedium.copy(
                color = colorScheme.textAndIconColorPrimary,
            ),
            lineLimits = TextFieldLineLimits.MultiLine(
                minHeightInLines = 3,
                maxHeightInLines = 5,
            ),
            cursorBrush = SolidColor(colorScheme.brandColor),
        )
    }
}
