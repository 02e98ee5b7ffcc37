package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.business.videodownload.protocol.DownloadContext
import com.yy.myuko.business.videodownload.protocol.DownloadProgress
import com.yy.myuko.business.videodownload.protocol.DownloadResult
import com.yy.myuko.business.videodownload.source.DownloadSourceInspector
import com.yy.myuko.business.videodownload.source.SourceResolver
import com.yy.myuko.business.videodownload.source.StructureReuseDecision
import com.yy.myuko.business.videodownload.source.canReuseCheckpoint
import com.yy.myuko.business.videodownload.source.canReuseCheckpointWithoutValidator
import com.yy.myuko.business.videodownload.task.DownloadCancellationException
import com.yy.myuko.business.videodownload.task.DownloadCancellationReason
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.io.files.SystemFileSystem

class VideoDownloadManager(
    private val sourceResolver: SourceResolver,
    private val dao: VideoDownloadDao,
    private val scope: CoroutineScope,
    private val logger: Logger,
    private val sourceInspector: DownloadSourceInspector,
) {
    // Runs one video part download, from probing the source through to recording the outcome.
    private suspend fun executeDownload(partId: Long) {
        // A part that no longer exists ends the run quietly, with no status change.
        var part = dao.getPart(partId) ?: return
        logger.i { "executeDownload start partId=${part.id} PROBING" }
        dao.updateStatus(part.id, "PROBING", now())

        val resolved = resolveOrShortCircuit(part, sourceResolver)
        logger.d { "executeDownload partId=${part.id} resolved url=${resolved.url} headers=${resolved.headers.keys}" }
        val inspectedSource = sourceInspector.inspect(resolved)
        val probe = inspectedSource.probe
        logger.d {
            "executeDownload partId=${part.id} probe contentType=${probe.contentType} " +
                "contentLength=${probe.contentLength} finalUrl=${probe.finalUrl}"
        }
        val inspection = inspectedSource.inspection
        val handler = inspectedSource.handler
        // Either counter above zero means an earlier run left data worth resuming. For HLS that is
        // the segment index; for other protocols it is the byte count.
        val hasCheckpoint = part.downloadedBytes > 0 || part.hlsSegmentIndex > 0
        // Reuse without a validator is never tried for a part whose last status was FAILED. Only
        // the validator-based check can clear it.
        val canReuseByIdentity =
            part.canReuseCheckpoint(inspection) ||
                (part.status != "FAILED" && part.canReuseCheckpointWithoutValidator(inspection, resolved.url))
        // The structure comparison runs only when there is a checkpoint and identity reuse has
        // already failed. The operators short-circuit, so it is skipped otherwise.
        val canReuseByStructure = hasCheckpoint && !canReuseByIdentity &&
            structureReuseDecision(part.id, "ckpt.execute", part, inspection) is StructureReuseDecision.Same
        val canReuseCheckpoint = canReuseByIdentity || canReuseByStructure
        downloadTraceLogger.d {
            "ckpt.execute partId=${part.id} status=${part.status} hasCheckpoint=$hasCheckpoint " +
                "reusable=$canReuseCheckpoint byStructure=$canReuseByStructure " +
                "prevFp=${part.sourceFingerprint} newFp=${inspection.fingerprint} " +
                "prevTotal=${part.totalBytes} newTotal=${inspection.contentLength} " +
                "downloadedBytes=${part.downloadedBytes} hlsSegmentIndex=${part.hlsSegmentIndex}"
        }
        // The stored row is reset before the files are deleted. If deletion fails, the failure is
        // recorded and rethrown. Cancellation is rethrown without being recorded as a failure.
        if (hasCheckpoint && !canReuseCheckpoint) {
            downloadTraceLogger.w {
                "ckpt.execute partId=${part.id} decision=resetFromBeginning reason=sourceIdentityNotReusable"
            }
            val resetAt = now()
            dao.prepareRetryFromBeginning(
                id = part.id,
                sourceUrl = part.sourceUrl,
                headersJson = part.headersJson,
                sourceFingerprint = inspection.fingerprint,
                now = resetAt,
            )
            try {
                deletePartFiles(part)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                dao.updateFailure(part.id, error.message, now())
                throw error
            }
            // This local copy mirrors the reset so that the context built below starts at segment
            // 0 and byte 0.
            part = part.copy(
                protocolType = null,
                mediaFileExt = null,
                status = "QUEUED",
                progress = 0f,
                totalBytes = 0L,
                downloadedBytes = 0L,
                hlsSegmentIndex = 0,
                hlsSegmentCount = 0,
                retryCount = 0,
                errorMessage = null,
                updatedAt = resetAt,
                sourceFingerprint = inspection.fingerprint,
            )
        }
        // This runs on every attempt, reset or not, so the stored fingerprint always matches the
        // source just inspected.
        dao.updateSourceInspection(
            id = part.id,
            sourceFingerprint = inspection.fingerprint,
            protocolType = inspection.protocolType,
            mediaFileExt = inspection.mediaFileExt,
            hlsSegmentCount = inspection.hlsSegmentCount,
            now = now(),
        )

        logger.i { "executeDownload partId=${part.id} handler=${handler::class.simpleName}, DOWNLOADING" }
        dao.updateStatus(part.id, "DOWNLOADING", now())

        val localDir = part.getLocalDir()
        SystemFileSystem.createDirectories(localDir)
        persistHlsStructure(part, inspection)

        // This map is shared with the context. Headers returned by a refresh are merged into it,
        // so later requests in the same download use them.
        val mutableHeaders = inspectedSource.headers.toMutableMap()
        val context = DownloadContext(
            sourceUrl = resolved.url,
            headers = mutableHeaders,
            localDir = localDir,
            probe = probe,
            hlsSegmentIndex = part.hlsSegmentIndex,
            downloadedBytes = part.downloadedBytes,
            hlsSource = inspectedSource.hlsSource,
            refreshHlsSource = {
                val refreshedResolved = dao.getPart(part.id)?.let {
                    // The part is read again so that a refresh resolves from its current stored
                    // state. If the part is gone, the URL resolved at start is reused.
                    resolveOrShortCircuit(it, sourceResolver)
                } ?: resolved
                val refreshedSource = sourceInspector.inspect(refreshedResolved)
                mutableHeaders.putAll(refreshedSource.headers)
                refreshedSource.hlsSource
            },
        )

        // Starting at 0 makes the first progress callback always persist.
        var lastPersistedAt = 0L
        var lastSegmentIndex = part.hlsSegmentIndex
        val persistIntervalMillis = 2_000L
        var latestProgress: DownloadProgress? = null
        var persistedProgress: DownloadProgress? = null
        val result = try {
            handler.download(context) { progress ->
                latestProgress = progress
                lastSegmentIndex = progress.hlsSegmentIndex
                // Progress is written at most once per persistIntervalMillis.
                val persistedAt = now()
                if (persistedAt - lastPersistedAt >= persistIntervalMillis) {
                    lastPersistedAt = persistedAt
                    persistDownloadProgress(part.id, progress, persistedAt)
                    persistedProgress = progress
                }
            }
        } catch (error: DownloadCancellationException) {
            // On pause, keep the latest progress that has not been written yet.
            if (error.reason == DownloadCancellationReason.Paused) {
                // Only a pause flushes progress. A write is skipped when the latest progress
                // equals the last persisted one. NonCancellable lets this suspend call finish
                // while the coroutine is being cancelled.
                latestProgress?.takeIf { it != persistedProgress }?.let { progress ->
                    withContext(NonCancellable) {
                        persistDownloadProgress(part.id, progress, now())
                    }
                }
            }
            // The exception is always rethrown, so no result handling runs after a cancellation.
            throw error
        }
        when (result) {
        is DownloadResult.Success -> {
            if (result.skippedSegmentIndices.isNotEmpty()) {
                logger.w {
                    "executeDownload COMPLETED_WITH_SKIPPED_SEGMENTS partId=${part.id} " +
                        "indices=${result.skippedSegmentIndices}"
                }
            }
            logger.i { "executeDownload COMPLETED partId=${part.id} bytes=${result.totalBytes} protocol=${result.protocolType}" }
            // With a known count, the final index is the count itself. For example, 120 segments
            // store 120 even if the last callback reported 117.
            val finalHlsSegmentIndex = if (result.protocolType == "hls" && inspection.hlsSegmentCount > 0) {
                inspection.hlsSegmentCount
            } else {
                lastSegmentIndex
            }
            dao.updateProgress(
                id = part.id,
                progress = 1f,
                totalBytes = result.totalBytes,
                downloadedBytes = result.totalBytes,
                hlsSegmentIndex = finalHlsSegmentIndex,
                now = now(),
            )
            dao.updateProtocolInfo(
                id = part.id,
                protocolType = result.protocolType,
                mediaFileExt = result.mediaFileExt,
                hlsSegmentCount = inspection.hlsSegmentCount,
                now = now(),
            )
            // Skipped segments are recorded in the error-message field.
            val incompleteMarker = if (result.skippedSegmentIndices.isNotEmpty()) {
                IncompleteDownloadMarker.build(
                    skippedSegmentIndices = result.skippedSegmentIndices,
                    totalSegments = inspection.hlsSegmentCount.takeIf { it > 0 } ?: finalHlsSegmentIndex,
                    skippedDurationMs = result.skippedDurationMs,
                )
            } else {
                null
            }
            // Null is passed when nothing was skipped.
            dao.updateErrorMessage(part.id, incompleteMarker, now())
            // COMPLETED is written only after progress, protocol info and the marker are stored.
            dao.updateStatus(part.id, "COMPLETED", now())
            dao.updateTaskSize(part.vid, result.totalBytes)
        }

            is DownloadResult.Failed -> {
                logger.w(result.error) { "executeDownload FAILED partId=${part.id} resumable=${result.resumable}" }
                // Resumable failures rethrow the original error. Other failures are wrapped, with
                // a default message when the error has none.
                if (result.resumable) throw result.error else throw UnrecoverableDownloadException(
                    result.error.message ?: "unrecoverable download failure"
                )
            }
        }
    }

}
