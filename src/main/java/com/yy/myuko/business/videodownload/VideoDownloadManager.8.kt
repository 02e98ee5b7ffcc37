package com.yy.myuko.business.videodownload

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.business.videodownload.source.DownloadSourceInspection
import com.yy.myuko.business.videodownload.source.HlsSourceStructureMarker
import com.yy.myuko.business.videodownload.source.StructureReuseDecision
import com.yy.myuko.business.videodownload.source.canReuseCheckpointByStructure
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class VideoDownloadManager(
    private val dao: VideoDownloadDao,
    val storageFullNotices: SharedFlow<Unit>,
    private val storageFullNoticeActive: AtomicBoolean,
    private val storageMonitorMutex: Mutex,
) {
    private var storageMonitorJob: Job? = null

    // Polls every 30s for parts paused on a full disk until none are left,
    // then clears the monitor job reference.
    internal suspend fun storageResumeLoop() {
        try {
            while (true) {
                // The wait comes first, so the first check happens 30s after the loop starts.
                delay(30_000L)
                val paused = dao.getStorageFullPausedParts("STORAGE_FULL%")
                if (paused.isEmpty()) {
                    // The notice flag is reset only once no paused parts remain.
                    storageFullNoticeActive.value = false
                    break
                }
                resumeStorageFullPausedIfSpaceAvailable(paused)
            }
        } finally {
            // This runs on cancellation or failure too, so the job reference never outlives the
            // loop.
            storageMonitorMutex.withLock {
                storageMonitorJob = null
            }
        }
    }

    private fun structureReuseDecision(
        partId: Long,
        prefix: String,
        entity: VideoPartEntity,
        inspection: DownloadSourceInspection,
    ): StructureReuseDecision {
        // Both the stored part and the fresh inspection must be HLS; otherwise the result is
        // Unknown("notHls").
        val current = inspection.takeIf { entity.protocolType == "hls" && it.protocolType == "hls" }
            ?: return StructureReuseDecision.Unknown("notHls")
        // A part that failed for any reason other than an auth rejection is never reused;
        // auth-rejected failures still get the structure comparison.
        val decision = if (
            entity.status == "FAILED" &&
            !SourceAuthRejectedException.isAuthRejectedFailure(entity.errorMessage)
        ) {
            StructureReuseDecision.Unknown("previousFailed")
        } else {
            canReuseCheckpointByStructure(
                entity,
                current,
                HlsSourceStructureMarker.read(getLocalDir(entity)),
            )
        }
        when (decision) {
            is StructureReuseDecision.Same -> {
                downloadTraceLogger.d {
                    val oldHosts = decision.previousHosts
                    val newHosts = current.hlsHosts
                    val structure = decision.structureFingerprint.take(12)
                    "$prefix partId=$partId structure=same oldHost=$oldHosts newHost=$newHosts struct=$structure " +
                        "resumeFrom=${entity.hlsSegmentIndex}/${current.hlsSegmentCount}"
                }
            }
            is StructureReuseDecision.Different -> {
                downloadTraceLogger.w {
                    "$prefix partId=$partId structure=different mismatch=${decision.mismatch} " +
                        "newHost=${current.hlsHosts}"
                }
            }
            is StructureReuseDecision.Unknown -> {
                downloadTraceLogger.d {
                    "$prefix partId=$partId structure=unknown reason=${decision.reason} " +
                        "newHost=${current.hlsHosts}"
                }
            }
        }
        return decision
    }

    suspend fun clearOfflinePause(partId: Long) {
        val entity = dao.getPart(partId) ?: return
        // Other error messages are left untouched, and a missing part is a no-op.
        if (!DownloadErrorMarkers.isOfflinePaused(entity.errorMessage)) return
        dao.updateErrorMessage(partId, null, now())
        downloadTraceLogger.d { "engine.clearOfflinePause partId=$partId status=${entity.status}" }
    }

    suspend fun clearWaitMarkers(partId: Long) {
        val entity = dao.getPart(partId) ?: return
        if (!DownloadErrorMarkers.isQueuedWhilePaused(entity.errorMessage)) return
        dao.updateErrorMessage(partId, null, now())
        downloadTraceLogger.d { "engine.clearWaitMarkers partId=$partId status=${entity.status}" }
    }

    fun estimatedRemainingBytes(part: VideoPartEntity): Long {
        return when {
            // A known total wins; the result is clamped at 0 if downloaded bytes exceed it.
            part.totalBytes > 0L -> (part.totalBytes - part.downloadedBytes).coerceAtLeast(0L)
            part.hlsSegmentCount > 0 && part.hlsSegmentIndex > 0 && part.downloadedBytes > 0L -> {
                // Integer average over completed segments, e.g. 50,000,000 bytes after 10 segments
                // gives 5,000,000 per segment; with 30 segments in all, 20 remain, so 100,000,000
                // bytes. The hlsSegmentIndex > 0 check keeps this from dividing by zero.
                val averageSegmentBytes = part.downloadedBytes / part.hlsSegmentIndex.toLong()
                (averageSegmentBytes * (part.hlsSegmentCount - part.hlsSegmentIndex).toLong())
                    .coerceAtLeast(0L)
            }
            // Size unknown: assume 200 MiB.
            else -> 200L * 1024L * 1024L
        }
    }
}
