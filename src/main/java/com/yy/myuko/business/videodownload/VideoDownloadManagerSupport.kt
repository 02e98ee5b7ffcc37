/*
 * Pieces VideoDownloadManager calls: the names it reads and writes the stored part under, the
 * DAO calls in the forms it makes them, how a source-probe failure during a refresh is handled,
 * the storage-full notice policy, and the projections it offers to observers.
 */
package com.yy.myuko.business.videodownload

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskWithParts
import com.yy.myuko.business.videodownload.protocol.DownloadHttpStatusException
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.business.videodownload.source.SourceResolver
import java.io.IOException
import java.net.URI
import kotlin.time.Clock
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

private fun nowMillis(): Long = Clock.System.now().toEpochMilliseconds()

// ---- the part's fields under the other names the manager uses ----

/** The URL the part downloads from. */
val VideoPartEntity.sourceUrl: String? get() = remoteUrl
val VideoPartEntity.sourceHeadersJson: String? get() = headersJson
val VideoPartEntity.failureReason: String? get() = errorMessage

/**
 * [copy] that also takes the manager's other names: url / sourceUrl (remoteUrl), sourceHeadersJson
 * (headersJson), failureReason (errorMessage), completedSegmentCount (hlsSegmentIndex).
 */
internal fun VideoPartEntity.copy(
    id: Long = this.id,
    remoteUrl: String? = this.remoteUrl,
    url: String? = remoteUrl,
    sourceUrl: String? = url,
    status: String = this.status,
    progress: Float = this.progress,
    totalBytes: Long = this.totalBytes,
    downloadedBytes: Long = this.downloadedBytes,
    protocolType: String? = this.protocolType,
    mediaFileExt: String? = this.mediaFileExt,
    hlsSegmentIndex: Int = this.hlsSegmentIndex,
    completedSegmentCount: Int = hlsSegmentIndex,
    hlsSegmentCount: Int = this.hlsSegmentCount,
    retryCount: Int = this.retryCount,
    errorMessage: String? = this.errorMessage,
    failureReason: String? = errorMessage,
    headersJson: String? = this.headersJson,
    sourceHeadersJson: String? = headersJson,
    sourceFingerprint: String? = this.sourceFingerprint,
    updatedAt: Long = this.updatedAt,
): VideoPartEntity = copy(
    id = id,
    remoteUrl = sourceUrl,
    status = status,
    progress = progress,
    totalBytes = totalBytes,
    downloadedBytes = downloadedBytes,
    protocolType = protocolType,
    mediaFileExt = mediaFileExt,
    hlsSegmentIndex = completedSegmentCount,
    hlsSegmentCount = hlsSegmentCount,
    retryCount = retryCount,
    errorMessage = failureReason,
    headersJson = sourceHeadersJson,
    sourceFingerprint = sourceFingerprint,
    updatedAt = updatedAt,
)

/** Completed, but with segments missing (marked by the engine or by the audit). */
fun VideoPartEntity.isCompletedButIncomplete(): Boolean =
    status == "COMPLETED" && IncompleteDownloadMarker.isIncomplete(errorMessage)

// ---- DAO calls in the manager's forms ----

/** Sets the status together with the failure text. */
internal suspend fun VideoDownloadDao.updateStatus(id: Long, status: String, errorMessage: String?) {
    val now = nowMillis()
    updateStatus(id, status, now)
    updateErrorMessage(id, errorMessage, now)
}

/**
 * Back to QUEUED from the beginning with a new source (no validator known yet). The reset clears
 * the failure text, so [errorMessage] can only be null.
 */
internal suspend fun VideoDownloadDao.prepareRetryFromBeginning(
    id: Long,
    remoteUrl: String?,
    headersJson: String?,
    @Suppress("UNUSED_PARAMETER") errorMessage: Nothing?,
    updatedAt: Long,
) = prepareRetryFromBeginning(id, remoteUrl, headersJson, null, now = updatedAt)

internal suspend fun VideoDownloadDao.prepareRetryFromBeginning(
    id: Long,
    sourceUrl: String?,
    sourceHeadersJson: String?,
    sourceFingerprint: String?,
    updatedAt: Long,
) = prepareRetryFromBeginning(id, sourceUrl, sourceHeadersJson, sourceFingerprint, now = updatedAt)

// ---- resolving the source of a run ----

private val headersSerializer = MapSerializer(String.serializer(), String.serializer())

fun decodeHeadersJson(json: String?): Map<String, String> =
    json?.takeIf { it.isNotBlank() }?.let { runCatching { Json.decodeFromString(headersSerializer, it) }.getOrNull() }
        .orEmpty()

/**
 * The source of a run: a part without a usable http(s) URL fails at once (retrying can't mend it),
 * otherwise [resolver] gives the source from what is stored.
 */
internal suspend fun resolveOrShortCircuit(part: VideoPartEntity, resolver: SourceResolver): ResolvedSource {
    val url = part.remoteUrl.orEmpty()
    if (!InvalidDownloadUrlFailure.looksLikeHttpUrl(url)) {
        throw UnrecoverableDownloadException(InvalidDownloadUrlFailure.describe(url))
    }
    return resolver.resolve(url.trim(), decodeHeadersJson(part.headersJson))
}

// ---- a probe of the new source fails during a refresh ----

enum class SourceProbeFailureAction {
    /** Store the new URL only; the running download goes on. */
    HOT_SWAP_URL,

    /** Store the new URL and queue the part again; its run probes once more. */
    REQUEUE,

    /** The new source itself is bad: the refresh fails. */
    RETHROW,
}

/** What kind of failure a probe gave, for the trace. */
internal fun sourceProbeFailureDisposition(error: Throwable): String = when {
    error is SourceAuthRejectedException -> "authRejected"
    error is DownloadHttpStatusException -> "http${error.status}"
    StorageFullFailure.matches(error) -> "storageFull"
    error is IOException -> "network"
    else -> "other"
}

/**
 * A rejected credential or an HTTP error answer means the new source is bad (RETHROW); a network
 * failure says nothing about it, so its URL is kept: swapped in under a running download, else
 * queued for a run that probes again.
 */
internal fun sourceProbeFailureAction(error: Throwable, inProgress: Boolean): SourceProbeFailureAction = when {
    error is SourceAuthRejectedException || error is DownloadHttpStatusException -> SourceProbeFailureAction.RETHROW
    error is IOException -> if (inProgress) SourceProbeFailureAction.HOT_SWAP_URL else SourceProbeFailureAction.REQUEUE
    else -> SourceProbeFailureAction.RETHROW
}

// ---- storage full ----

object StorageFullNoticePolicy {
    /** The failure text of a part stopped by a full disk (found again by "STORAGE_FULL%"). */
    const val MESSAGE = "STORAGE_FULL:存储空间不足"

    fun isStorageFullFailure(text: String, storageLow: Boolean): Boolean =
        storageLow || StorageFullFailure.isStorageFullMessage(text)
}

internal fun extractErrorMessage(error: Throwable): String =
    (error.message?.takeIf { it.isNotBlank() } ?: error::class.simpleName ?: "download failed").take(500)

internal fun String.toHostForInspectFilter(): String? =
    runCatching { URI(trim()).host?.lowercase() }.getOrNull()

internal suspend fun VideoDownloadManager.runStorageMonitor() = storageResumeLoop()

// ---- observers ----

/** Collects again after an error, once [onError] returns (it may wait). */
internal fun <T> Flow<T>.resubscribeOnError(onError: suspend (Throwable) -> Unit): Flow<T> =
    retryWhen { cause, _ ->
        onError(cause)
        true
    }

/** Waits before the task list is read again; longer after repeated failures is not needed here. */
internal suspend fun VideoDownloadManager.onObserveTasksError(error: Throwable) {
    downloadTraceLogger.w { "observeForegroundDownloadState read failed, retrying: $error" }
    delay(1_000L)
}

private val ACTIVE_STATUSES = setOf("QUEUED", "PROBING", "DOWNLOADING")

/** Active parts and their mean progress, for the foreground service notification. */
fun toForegroundDownloadState(tasks: List<VideoTaskWithParts>): ForegroundDownloadState {
    val active = tasks.flatMap { it.parts }.filter { it.status in ACTIVE_STATUSES }
    if (active.isEmpty()) return ForegroundDownloadState(false, 0, 0)
    val percent = (active.sumOf { it.progress.coerceIn(0f, 1f).toDouble() } / active.size * 100).toInt()
    return ForegroundDownloadState(true, active.size, percent)
}

/** What a screen needs to show of one part. */
data class VideoPartState(
    val partId: Long,
    val status: String,
    val progress: Float,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val errorMessage: String?,
)

fun VideoPartEntity.toVideoPartState(partId: Long): VideoPartState =
    VideoPartState(partId, status, progress, downloadedBytes, totalBytes, errorMessage)
