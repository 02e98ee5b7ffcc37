/*
 * Helpers that batch download code uses to work with sessions, tasks and credentials. They turn a
 * session into a download request, sort task statuses into schedulable, terminal or removable,
 * work out when a credential expires and when to refresh it, decide which errors are worth
 * retrying, and pick the quality label for a task. All of them are pure, so callers must keep the
 * returned session, since updateTask gives back a copy and leaves the receiver unchanged.
 */
package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.videodownload.SourceAuthRejectedException
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential
import com.yy.myuko.shared.domain.download.model.BatchDownloadEpisode
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchDownloadSession
import com.yy.myuko.shared.domain.download.model.BatchDownloadTask
import com.yy.myuko.shared.domain.download.model.BatchDownloadTaskStatus
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * Each task becomes an episode that keeps only its number and name; a blank label falls back to
 * the code, so quality "1080" with label "" gives psName "1080".
 */
internal fun BatchDownloadSession.toRequest(
    quality: String,
    qualityLabel: String = "",
): BatchDownloadRequest = BatchDownloadRequest(
    videoId = videoId,
    playerCode = playerCode,
    playerName = playerName,
    quality = VideoQuality(code = quality, psName = qualityLabel.ifBlank { quality }),
    episodes = tasks.map {
        BatchDownloadEpisode(
            episodeNum = it.episodeNum,
            episodeName = it.episodeName,
        )
    },
    submissionKind = submissionKind,
)

internal fun BatchDownloadSession.toRequest(): BatchDownloadRequest = toRequest(
    quality = qualityCode,
    qualityLabel = qualityLabel,
)

/**
 * Only waiting or waiting-retry tasks qualify, so paused, running or terminal tasks are skipped.
 */
internal fun BatchDownloadTask.canSchedule(): Boolean = status == BatchDownloadTaskStatus.WAITING ||
    status == BatchDownloadTaskStatus.WAITING_RETRY

internal val BatchDownloadTaskStatus.isTerminal: Boolean
    get() = this == BatchDownloadTaskStatus.COMPLETED ||
        this == BatchDownloadTaskStatus.FAILED ||
        this == BatchDownloadTaskStatus.CANCELLED

/**
 * FAILED counts as terminal but is not removable, so failed tasks stay in the session.
 */
internal val BatchDownloadTaskStatus.isFinishedAndRemovable: Boolean
    get() = this == BatchDownloadTaskStatus.COMPLETED ||
        this == BatchDownloadTaskStatus.CANCELLED

/**
 * A session with no batchId never expires; the seconds value is scaled to millis, and reaching the
 * deadline exactly already counts as expired.
 */
internal fun BatchDownloadSession.isExpiredAt(nowMillis: Long): Boolean = batchId != null &&
    expireAtEpochSeconds * 1000L <= nowMillis

/**
 * Takes the earlier of a relative and an absolute deadline, treating non-positive inputs as
 * unknown; with both unknown it returns null, e.g. now 1_000_000, expiresIn 60 gives 1_060_000,
 * absolute 1_030 s gives 1_030_000, result 1_030_000.
 */
internal fun BatchDownloadCredential.expiryDeadlineMillis(nowMillis: Long): Long? {
    val relative = if (expiresInSeconds > 0) {
        nowMillis + expiresInSeconds * 1000L
    } else {
        Long.MAX_VALUE
    }
    val absolute = credentialExpireAtEpochSeconds.takeIf { it > 0L }?.times(1000L) ?: Long.MAX_VALUE
    return minOf(relative, absolute).takeIf { it != Long.MAX_VALUE }
}

/**
 * Aims 5 s before the deadline but never below 1 s, e.g. deadline 1_030_000 at now 1_000_000 gives
 * 25_000; with no known deadline it waits 60 s.
 */
fun BatchDownloadCredential.refreshDelayMillis(nowMillis: Long): Long {
    val deadline = expiryDeadlineMillis(nowMillis)
    return if (deadline != null) {
        (deadline - nowMillis - 5_000L).coerceAtLeast(1_000L)
    } else {
        60_000L
    }
}

/**
 * A limit counts only when it was reported and is at least 1; otherwise the result is null.
 */
internal fun BatchDownloadCredential.reportedLimitOrNull(): Int? = concurrencyLimit
    .takeIf { concurrencyLimitReported && it >= 1 }

fun isCredentialExpiryFailure(message: String?): Boolean = SourceAuthRejectedException.isAuthRejectedFailure(message)

/**
 * Tasks without a partId are never kept; a paused task reports PAUSED even when it also holds a
 * claim.
 */
internal fun BatchDownloadTask.expiryKeepReason(): ExpiryKeepReason? = when {
    partId == null -> null
    status == BatchDownloadTaskStatus.PAUSED -> ExpiryKeepReason.PAUSED
    credentialClaimed -> ExpiryKeepReason.CLAIMED
    else -> null
}

internal fun BatchDownloadSession.traceSummary(): String = buildString {
    append("session=")
    append(sessionId)
    append(" batch=")
    append(batchId)
    append(" limit=")
    append(concurrencyLimit)
    append(" tasks=")
    append(tasks.map { "${it.episodeNum}:${it.status}:part=${it.partId}" })
}

/**
 * Every task with a matching episodeNum is transformed; if none matches, the tasks come back
 * unchanged.
 */
internal fun BatchDownloadSession.updateTask(
    episodeNum: Int,
    transform: (BatchDownloadTask) -> BatchDownloadTask,
): BatchDownloadSession = copy(
    tasks = tasks.map { task ->
        if (task.episodeNum == episodeNum) transform(task) else task
    },
)

private val SERVER_ERROR_CODES = 500..599

/**
 * Only network errors wrapped in Generic qualify: 5xx, 408, 429, timeout, no connection and DNS
 * are retried, while Unauthorized and SSL are not.
 */
internal fun isTransientCredentialFailure(error: DownloadError): Boolean {
    val networkError = (error as? DownloadError.Generic)?.error as? GenericError.Network
        ?: return false
    return when (networkError) {
        is GenericError.Network.Http -> networkError.code in SERVER_ERROR_CODES ||
            networkError.code == 408 ||
            networkError.code == 429
        GenericError.Network.Timeout,
        GenericError.Network.NoConnection,
        GenericError.Network.DNS -> true
        GenericError.Network.Unauthorized,
        GenericError.Network.SSL -> false
    }
}

/**
 * Network failures and duplicate submissions leave the order recoverable;
 * every other failure is treated as final.
 */
internal fun isRecoverableOrderFailure(error: DownloadError): Boolean = when (error) {
    is DownloadError.NetworkFailed,
    DownloadError.DuplicateSubmit -> true
    else -> false
}

/**
 * With no connected quality, or one whose code matches case-insensitively, the pending label is
 * used; a record label takes precedence, and any other mismatch yields an empty label.
 */
fun batchTaskQualityLabel(
    connectedQuality: VideoQuality?,
    pending: BatchDownloadSession,
): String = when {
    connectedQuality == null -> pending.qualityLabel
    connectedQuality.downloadRecordLabel() != null -> connectedQuality.downloadRecordLabel().orEmpty()
    connectedQuality.code.equals(pending.qualityCode, ignoreCase = true) ->
        pending.qualityLabel
    else -> ""
}
