/*
 * Renders a bottom panel for reporting one danmaku: a title row with a close icon, a one-line
 * preview of the reported text, a reason grid, an optional block-user row, a free-text detail box
 * and a submit button. All selection state is hoisted, so the panel only reads its parameters and
 * reports changes upward through the callbacks. While isDisabled is true, the reason, block-user
 * and detail callbacks are swallowed and submit is turned off, while dismiss keeps working. The
 * detail box keeps its own text-field state, which is tied to the hoisted detail string through
 * TextFieldSyncEffect.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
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
 * Stateless panel. The caller must feed the values from onReasonSelected, onReasonDetailChanged
 * and onBlockUserChanged back in as reason, reasonDetail and blockUser, or the shown selection
 * will not change.
 */
@Composable
internal fun DanmakuReportPanel(
    reason: ReportReason?,
    reasonDetail: String,
    danmakuText: String,
    blockUser: Boolean,
    showBlockUser: Boolean,
    isDisabled: Boolean = false,
    onReasonSelected: (ReportReason) -> Unit,
    onReasonDetailChanged: (String) -> Unit,
    onBlockUserChanged: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val paddings = MyukoTheme.paddings
    // Only the Other reason makes the detail text required. For every other reason the detail is
    // optional.
    val needDetail = reason == ReportReason.Other
    // Submit needs a reason and no disabled flag. With reason Other, the detail must also have a
    // non-blank character after trimming, so "  " keeps the button off while " x " turns it on.
    val submitEnabled = !isDisabled &&
            reason != null &&
            (!needDetail || reasonDetail.trim().isNotEmpty())

    // Recomputed only when danmakuText changes. Newlines become spaces so the preview stays on one
    // line, for example "a\nb" becomes "a b".
    val previewText = remember(danmakuText) {
        danmakuText.replace('\n', ' ').trim().let {
            // The limit is counted after trimming. A 20-character text becomes its first 18
            // characters plus an ellipsis (19 in total), and an 18-character text is shown
            // unchanged.
            if (it.length > 18) "${it.take(18)}…" else it
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddings.huge, vertical = paddings.large),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "选择举报理由",
                color = colorScheme.textAndIconColorPrimary,
                fontWeight = FontWeight.Medium,
                style = MyukoTheme.typography.bodyLarge,
            )
            // Remembered so the same source survives recomposition. With indication null, tapping
            // the close icon shows no ripple.
            val dismissInteractionSource = remember { MutableInteractionSource() }
            Icon(
                imageVector = AppIcons.playCommentClose,
                contentDescription = "关闭举报面板",
                modifier = Modifier
                    .size(16.dp)
                    .clickable(
                        interactionSource = dismissInteractionSource,
                        indication = null,
                        onClick = onDismiss,
                    ),
                tint = colorScheme.textAndIconColorPrimary,
            )
        }
        Text(
            text = "举报弹幕：$previewText",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddings.huge, vertical = paddings.medium),
            color = colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodySmall,
        )

        // The lambda parameter shadows the outer reason. The grid still shows the selection while
        // disabled, but taps are not forwarded.
        DanmakuReportReasonGrid(
            selectedReason = reason,
            onReasonSelected = { reason ->
                if (!isDisabled) onReasonSelected(reason)
            },
            modifier = Modifier.padding(horizontal = paddings.huge, vertical = paddings.large),
        )

        // When showBlockUser is false the row is left out entirely, and blockUser is still passed
        // through unchanged to the caller's submit logic.
        if (showBlockUser) {
            ReportBlockUserRow(
                blockUser = blockUser,
                onBlockUserChanged = { blocked ->
                    if (!isDisabled) onBlockUserChanged(blocked)
                },
                modifier = Modifier.padding(horizontal = paddings.huge, vertical = paddings.large),
            )
        }

        // Always shown, even when the reason does not need detail. Whether the text matters is
        // decided only by submitEnabled.
        DanmakuReportDetailInput(
            detail = reasonDetail,
            onDetailChanged = { value ->
                if (!isDisabled) onReasonDetailChanged(value)
            },
            modifier = Modifier.padding(horizontal = paddings.huge),
        )

        // onSubmit is passed without the isDisabled guard, because the enabled flag already blocks
        // clicks while disabled.
        UniversalButton(
            text = "提交",
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddings.huge),
            enabled = submitEnabled,
            onClick = onSubmit,
        )
    }
}

/**
 * Rounded multi-line input for the report detail with a placeholder. Edits go out through
 * onDetailChanged, and the shown text lives in a local TextFieldState seeded from detail.
 */
@Composable
private fun DanmakuReportDetailInput(
    detail: String,
    onDetailChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val paddings = MyukoTheme.paddings
    // initialText is read only when the state is first created. Later changes to detail reach the
    // field through the sync effect below, not through this call.
    val detailState = rememberTextFieldState(initialText = detail)
    // Given the local state, the hoisted detail and a callback. The callback hands every text it
    // receives to onDetailChanged, which the caller may ignore while disabled.
    TextFieldSyncEffect(detailState, detail) { _, text ->
        onDetailChanged(text)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(paddings.medium))
            .background(colorScheme.bgColorSecondaryContainer)
            .padding(horizontal = paddings.mediumLarge, vertical = paddings.medium),
    ) {
        // The placeholder follows the hoisted detail, not detailState. It disappears only once the
        // caller passes the typed text back in.
        if (detail.isEmpty()) {
            Text(
                text = "请描述具体原因，我们会尽快处理",
                color = colorScheme.textAndIconColorDisabled,
                style = MyukoTheme.typography.bodyMedium,
            )
        }
        // maxLength(200) rejects edits that would go past 200 characters. The field is drawn over
        // the placeholder in the same Box and grows from 4 to 6 lines before it scrolls.
        BasicTextField(
            state = detailState,
            modifier = Modifier.fillMaxWidth(),
            inputTransformation = InputTransformation.maxLength(200),
            textStyle = MyukoTheme.typography.bodyMedium.copy(
                color = colorScheme.textAndIconColorPrimary,
            ),
            lineLimits = TextFieldLineLimits.MultiLine(
                minHeightInLines = 4,
                maxHeightInLines = 6,
            ),
            cursorBrush = SolidColor(colorScheme.brandColor),
        )
    }
}
