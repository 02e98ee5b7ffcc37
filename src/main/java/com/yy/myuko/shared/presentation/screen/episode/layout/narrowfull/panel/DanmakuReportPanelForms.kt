package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason

/**
 * The form of [DanmakuReportPanel] that the report sheet calls: the report's own field names,
 * with [submitting] disabling the inputs and [onBack] closing the panel. [modifier] comes
 * before the callbacks so that this form's signature differs from the other one.
 */
@Composable
internal fun DanmakuReportPanel(
    selectedReason: ReportReason?,
    detail: String,
    previewText: String,
    blockUser: Boolean,
    canBlockUser: Boolean,
    submitting: Boolean,
    modifier: Modifier = Modifier,
    onSelectReason: (ReportReason) -> Unit,
    onChangeDetail: (String) -> Unit,
    onChangeBlockUser: (Boolean) -> Unit,
    onBack: () -> Unit,
    onSubmit: () -> Unit,
) = DanmakuReportPanel(
    reason = selectedReason,
    reasonDetail = detail,
    danmakuText = previewText,
    blockUser = blockUser,
    showBlockUser = canBlockUser,
    isDisabled = submitting,
    onReasonSelected = onSelectReason,
    onReasonDetailChanged = onChangeDetail,
    onBlockUserChanged = onChangeBlockUser,
    onDismiss = onBack,
    onSubmit = onSubmit,
    modifier = modifier,
)
