/*
 * One-off events for the UI to act on: show a message, copy text, or deliver a report result for
 * an account.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.report.ContentReportResult

sealed interface CommentEffect {
    data class ShowMessage(val message: String) : CommentEffect
    data class CopyToClipboard(val text: String) : CommentEffect
    data class ReportResolved(
        val accountId: String,
        val result: ContentReportResult,
    ) : CommentEffect
}
