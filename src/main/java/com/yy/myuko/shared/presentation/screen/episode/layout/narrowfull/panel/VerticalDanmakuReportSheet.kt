/*
 * Shows the danmaku report form in a vertical panel sheet. DanmakuReportUiState drives what it
 * displays, and each user change is sent back as an EpisodeAction. Visibility follows
 * report.isVisible. Reason, detail, block-user and submit events are forwarded unchanged. Both
 * ways of closing do nothing while a submission is in progress.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.runtime.Composable

import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason

@Composable
internal fun VerticalDanmakuReportSheet(
    report: DanmakuReportUiState,
    onAction: (EpisodeAction) -> Unit
) {
    VerticalPanelSheet(
        visible = report.isVisible,
        onDismissRequest = {
            if (!report.isSubmitting) {
                // This path sends the dismiss action at once. onBack instead runs it as the
                // callback passed to hideSheet.
                onAction(EpisodeAction.DismissDanmakuReport)
            }
        },
        title = {}
    ) { hideSheet ->
        DanmakuReportPanel(
            selectedReason = report.reason,
            detail = report.detail,
            previewText = report.danmakuText,
            blockUser = report.blockUser,
            canBlockUser = report.canBlock,
            submitting = report.isSubmitting,
            onSelectReason = { reason: ReportReason -> onAction(EpisodeAction.SelectDanmakuReportReason(reason)) },
            onChangeDetail = { onAction(EpisodeAction.ChangeDanmakuReportDetail(it)) },
            onChangeBlockUser = { onAction(EpisodeAction.ChangeDanmakuReportBlockUser(it)) },
            onBack = {
                if (!report.isSubmitting) {
                    // Let the sheet animate out before the report is dismissed.
                    hideSheet { onAction(EpisodeAction.DismissDanmakuReport) }
                }
            },
            onSubmit = { onAction(EpisodeAction.SubmitDanmakuReport) }
        )
    }
}
