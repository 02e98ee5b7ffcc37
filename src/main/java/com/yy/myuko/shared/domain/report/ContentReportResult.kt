package com.yy.myuko.shared.domain.report

/** How a report ended: accepted, refused by the server, or not confirmed either way. */
enum class ContentReportOutcome { Succeeded, Declined, Unconfirmed }

/**
 * The server's answer to a content report. [success] null means the server did not say; the block
 * of the author counts only when the report went through and the server named the blocked user
 * with no failure reason.
 */
data class ContentReportResult(
    val success: Boolean?,
    val reportStatus: String = "",
    val blockStatus: String = "",
    val blockFailReason: String? = null,
    val blockedUserId: String = "",
    val targetType: String = "",
    val targetId: String = "",
    val targetAuthorId: String = "",
) {
    val outcome: ContentReportOutcome
        get() = when (success) {
            true -> ContentReportOutcome.Succeeded
            false -> ContentReportOutcome.Declined
            null -> ContentReportOutcome.Unconfirmed
        }

    val isReportSucceeded: Boolean get() = success == true

    val isBlockSucceeded: Boolean
        get() = isReportSucceeded && blockedUserId.isNotBlank() && blockFailReason.isNullOrBlank()
}
