/*
 * Stateless helpers for batch retries. They decide whether a retry is charged, reduce a URL to its
 * host for logging, and map retry causes and source-refresh errors to user messages or
 * DownloadError values.
 */
package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.business.videodownload.InvalidDownloadUrlFailure
import com.yy.myuko.business.videodownload.UnrecoverableDownloadException
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadTaskStatus

/**
 * Expiration takes precedence and always needs confirmation. Charge-exempt
 * or FAILED tasks retry without charge; anything else needs confirmation.
 */
internal fun batchRetryChargeDecision(
    taskStatus: BatchDownloadTaskStatus,
    isChargeExempt: Boolean,
    isExpired: Boolean,
): BatchRetryChargeDecision = when {
    // The branches are tested in order, so an expired FAILED or charge-exempt task still gets
    // EXPIRED_NEED_CONFIRM rather than a free retry.
    isExpired -> BatchRetryChargeDecision.EXPIRED_NEED_CONFIRM
    isChargeExempt -> BatchRetryChargeDecision.RETRY_WITHOUT_CHARGE
    taskStatus == BatchDownloadTaskStatus.FAILED ->
        BatchRetryChargeDecision.RETRY_WITHOUT_CHARGE
    else -> BatchRetryChargeDecision.NEED_CONFIRM
}

/**
 * Log the host only. Removing the path, query, fragment and user info keeps
 * tokens in them out of the log. Returns "-" for non-HTTP or blank hosts.
 */
internal fun downloadUrlHostForLog(url: String): String {
    val normalized = url.trim()
    if (!InvalidDownloadUrlFailure.looksLikeHttpUrl(normalized)) return "-"
    // The chain keeps the text after the scheme separator and before the first slash, question
    // mark or hash, then keeps what follows the last at sign. This drops user info and leaves the
    // host plus any port, since the port is not stripped.
    return normalized
        .substringAfter("://")
        .substringBefore('/')
        .substringBefore('?')
        .substringBefore('#')
        .substringAfterLast('@')
        .ifBlank { "-" }
}

/**
 * User-facing message shown when retries for the given cause are exhausted.
 */
internal fun retryExhaustedFailureMessage(cause: BatchRetryCause): String = when (cause) {
    BatchRetryCause.SOURCE -> "下载地址暂时用不了，请稍后重试或换个线路"
    BatchRetryCause.CREDENTIAL -> "网络或服务暂时不可用，网络恢复后将自动继续"
    BatchRetryCause.CONCURRENCY -> "同时下载数已满，稍后将自动继续"
}

/**
 * An unrecoverable rejection with an invalid-URL message maps to
 * [DownloadError.InvalidDownloadUrl]; any other failure is
 * [DownloadError.RetryFailed].
 */
internal fun sourceRefreshFailureToDownloadError(
    error: Throwable,
    url: String,
): DownloadError = if (
    error is UnrecoverableDownloadException &&
    InvalidDownloadUrlFailure.isInvalidUrlMessage(error.message)
) {
    // The message tags the described URL with problem=engineRefresh so the log shows which step
    // rejected it.
    DownloadError.InvalidDownloadUrl(
        "problem=engineRefresh ${InvalidDownloadUrlFailure.describe(url)}",
    )
} else {
    // This also covers unrecoverable errors whose message is not an invalid-URL message.
    DownloadError.RetryFailed
}
