package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.source.DownloadSourceInspector
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.business.videodownload.source.StructureReuseDecision
import com.yy.myuko.business.videodownload.source.canReuseCheckpoint
import com.yy.myuko.business.videodownload.source.canReuseCheckpointWithoutValidator
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

open class VideoDownloadManager(
    private val dao: VideoDownloadDao,
    private val logger: Logger,
    private val sourceInspector: DownloadSourceInspector,
    private val scheduler: DownloadScheduler,
) {

    open suspend fun performSourceRefresh(partId: Long, source: ResolvedSource) {
        val original = dao.getPart(partId)
            ?: throw IllegalArgumentException("Part not found: $partId")
        val inspected = try {
            sourceInspector.inspect(source)
        } catch (error: Exception) {
            val inProgress = scheduler.isActive(partId)
            val failureAction = sourceProbeFailureAction(error, inProgress)
            // Non-RETHROW actions are handed to the engine, and this method returns without
            // touching the row.
            if (failureAction == SourceProbeFailureAction.RETHROW) throw error
            handProbeFailureToEngine(original, source, error, failureAction)
            return
        }
        val inspection = inspected.inspection
        val nowMs = now()
        // An empty header map is stored as null, not as an empty JSON object.
        val headers = inspected.headers.takeIf { it.isNotEmpty() }
        val headersJson = headers?.let { Json.encodeToString(it) }
        val canStrictReuse = canReuseCheckpoint(original, inspection)
        val canWeakReuse = !canStrictReuse &&
            original.status != "FAILED" &&
            canReuseCheckpointWithoutValidator(original, inspection, source.url)
        // Thanks to short-circuiting, the structure comparison runs only when both checkpoint
        // checks fail.
        val canIgnoreStructureChange = !canStrictReuse &&
            !canWeakReuse &&
            structureReuseDecision(partId, "ckpt.refresh", original, inspection) is StructureReuseDecision.Same
        val shouldPreserveCheckpoint = canStrictReuse || canWeakReuse || canIgnoreStructureChange
        val inProgress = scheduler.isActive(partId)

        downloadTraceLogger.d {
            "ckpt.refresh partId=$partId status=${original.status} " +
                "prevFp=${original.sourceFingerprint} prevProto=${original.protocolType} " +
                "prevHlsCount=${original.hlsSegmentCount} prevTotal=${original.totalBytes} " +
                "prevDownloaded=${original.downloadedBytes} prevHlsIndex=${original.hlsSegmentIndex} " +
                "newFp=${inspection.fingerprint} newProto=${inspection.protocolType} " +
                "newHlsCount=${inspection.hlsSegmentCount} newTotal=${inspection.contentLength} " +
                "strict=$canStrictReuse weak=$canWeakReuse " +
                "structure=$canIgnoreStructureChange sameSource=$shouldPreserveCheckpoint transferring=$inProgress"
        }

        // 同源且正在下载：只写新 URL 做热替换，不 cancel、不重排。
        if (!shouldPreserveCheckpoint || !inProgress) {
            scheduler.cancel(partId)
        } else {
            logger.d { "refreshSource partId=$partId same source while downloading, hot-swap url only" }
            downloadTraceLogger.d {
                "ckpt.refresh partId=$partId branch=hotSwapUrlOnly" +
                    (if (canIgnoreStructureChange) "ByStructure" else "") +
                    " (已在下传, 不重排)"
            }
            dao.updateSourceCredential(partId, source.url, headersJson, nowMs)
            return
        }
        downloadTraceLogger.d {
            "ckpt.refresh partId=$partId branch=" + when {
                canWeakReuse -> "preserveWithoutValidator"
                canStrictReuse -> "preserveStrict"
                canIgnoreStructureChange -> "preserveByStructure"
                else -> "resetFromBeginning"
            }
        }
        // Weak reuse rewrites only the URL, headers and status. The stored fingerprint, protocol
        // and segment counts are kept because no validator confirmed the new values.
        if (canWeakReuse) {
            dao.updateSourceCredential(partId, source.url, headersJson, nowMs)
            dao.updateStatus(partId, "QUEUED", nowMs)
            val refreshed = original.copy(
                sourceUrl = source.url,
                status = "QUEUED",
                failureReason = null,
                updatedAt = nowMs,
                sourceHeadersJson = headersJson,
            )
            scheduleDownload(refreshed)
        } else {
            if (canStrictReuse || canIgnoreStructureChange) {
                // The strict and structure paths both require a fingerprint. A null fingerprint
                // throws here, before any row is written.
                val fingerprint = requireNotNull(inspection.fingerprint)
                dao.prepareRetryPreservingCheckpoint(
                    id = partId,
                    sourceUrl = source.url,
                    sourceHeadersJson = headersJson,
                    sourceFingerprint = fingerprint,
                    protocolType = inspection.protocolType,
                    mediaFileExt = inspection.mediaFileExt,
                    hlsSegmentCount = inspection.hlsSegmentCount,
                    updatedAt = nowMs,
                )
                // Only the structure-based path persists the new HLS structure over the old one.
                if (canIgnoreStructureChange) {
                    persistHlsStructure(original, inspection)
                }

                // This copy mirrors the values just written, so the scheduler gets the refreshed
                // row without reading it again.
                val refreshed = original.copy(
                    sourceUrl = source.url,
                    protocolType = inspection.protocolType,
                    mediaFileExt = inspection.mediaFileExt,
                    status = "QUEUED",
                    hlsSegmentCount = inspection.hlsSegmentCount,
                    failureReason = null,
                    updatedAt = nowMs,
                    sourceHeadersJson = headersJson,
                    sourceFingerprint = fingerprint,
                )
                scheduleDownload(refreshed)
                return
            }

            dao.prepareRetryFromBeginning(
                id = partId,
                sourceUrl = source.url,
                sourceHeadersJson = headersJson,
                sourceFingerprint = inspection.fingerprint,
                updatedAt = nowMs,
            )

            // The protocol and extension are cleared and all progress counters are zeroed,
            // matching the reset written by prepareRetryFromBeginning.
            val replacement = original.copy(
                sourceUrl = source.url,
                protocolType = null,
                mediaFileExt = null,
                status = "QUEUED",
                progress = 0f,
                downloadedBytes = 0L,
                totalBytes = 0L,
                completedSegmentCount = 0,
                hlsSegmentCount = 0,
                hlsSegmentIndex = 0,
                failureReason = null,
                updatedAt = nowMs,
                sourceHeadersJson = headersJson,
                sourceFingerprint = inspection.fingerprint,
            )
            // If file deletion fails, the row is already reset to QUEUED from the beginning, so
            // the replacement is still scheduled before the error propagates.
            try {
                deletePartFiles(original)
            } catch (error: Exception) {
                scheduleDownload(replacement)
                throw error
            }
            scheduleDownload(replacement)
        }
    }
}
