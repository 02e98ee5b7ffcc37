package com.yy.myuko.business.videodownload

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.business.videodownload.source.SourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManager
import io.ktor.client.HttpClient
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.io.files.Path

open class VideoDownloadManager(
    private val client: HttpClient,
    private val mediaCrypto: MediaCrypto,
    private val storageManager: StorageManager,
    private val resolver: SourceResolver,
    private val dao: VideoDownloadDao,
    private val detector: ProtocolDetector,
    private val downloadDir: Path,
    scope: CoroutineScope,
    concurrencyLimit: Int = 3,
    private val downloadConcurrencyGate: DownloadConcurrencyGate = DownloadConcurrencyGate(concurrencyLimit),
) {
    /**
     * A SupervisorJob replaces the Job in the given context, so one download coroutine failing
     * does not cancel its siblings.
     */
    private val scope = CoroutineScope(scope.coroutineContext + SupervisorJob())

    /**
     * This uses the supervised property scope, not the constructor parameter it shadows.
     */
    private val scheduler = DownloadScheduler(this.scope, concurrencyLimit)
    private val storageFullNoticeActive = atomic(false)

    suspend fun pauseForRecovery(partId: Long) {
        downloadTraceLogger.d {
            "engine.pauseForRecovery begin partId=$partId"
        }
        // The scheduler is paused before the PAUSED status and recovery reason are written with
        // the current time.
        scheduler.pause(partId)
        dao.pauseWithReason(
            partId,
            "RECOVERY_QUEUED:冷启恢复排队",
            now(),
        )
        downloadTraceLogger.d {
            "engine.pauseForRecovery done partId=$partId status=PAUSED"
        }
    }

    /**
     * Sums estimates over in-flight parts only; none gives 0.
     */
    suspend fun pendingRemainingBytes(): Long =
        dao.getInFlightParts().sumOf { estimatedRemainingBytes(it) }

    suspend fun releaseDownloadSlotReservation(partId: Long) {
        scheduler.releaseReservation(partId)
    }

    /**
     * Pair with releaseDownloadSlotReservation for the same partId.
     */
    suspend fun reserveDownloadSlot(partId: Long) {
        scheduler.reserve(partId)
    }

    /**
     * With null, paused parts come from the DAO. An empty list clears the storage-full notice and
     * returns without checking space.
     */
    suspend fun resumeStorageFullPausedIfSpaceAvailable(knownParts: List<VideoPartEntity>? = null) {
        val storageParts = knownParts ?: dao.getStorageFullPausedParts("STORAGE_FULL%")
        if (storageParts.isEmpty()) {
            storageFullNoticeActive.value = false
            return
        }

        // Free space is read once and compared against each part's need on its own.
        val usableSpace = storageManager.getAvailableSpace()
        storageParts.forEach { part ->
            // Remaining bytes plus 200 MiB of headroom must fit before a part is resumed
            val required = estimatedRemainingBytes(part) + 200L * 1024L * 1024L
            if (usableSpace >= required) {
                downloadTraceLogger.d {
                    "engine.storageFull resume partId=${part.id} usable=$usableSpace needed=$required"
                }
                resume(part.id)
            }
        }
        // Re-queried after the loop because parts that did not fit stay paused; the notice clears
        // only when no storage-full part is left.
        if (dao.getStorageFullPausedParts("STORAGE_FULL%").isEmpty()) {
            storageFullNoticeActive.value = false
        }
    }

    /**
     * Only the gate's limit changes; the scheduler keeps the limit given at construction.
     */
    suspend fun updateDownloadConcurrencyLimit(limit: Int) {
        downloadConcurrencyGate.updateLimit(limit)
    }

    open suspend fun addWaitingDownload(config: VideoDownloadConfig) {
        addWaitingDownloadSuspendImpl(this, config)
    }

    open suspend fun prepareWaitingDownload(partId: Long) {
        prepareWaitingDownloadSuspendImpl(this, partId)
    }

    open suspend fun activateWaitingDownload(partId: Long, resolvedSource: ResolvedSource) {
        activateWaitingDownloadSuspendImpl(this, partId, resolvedSource)
    }

    open suspend fun addDownload(config: VideoDownloadConfig) {
        addDownloadSuspendImpl(this, config)
    }

    open suspend fun deletePart(partId: Long) {
        deletePartSuspendImpl(this, partId)
    }

    open suspend fun purgeStaleRecord(partId: Long) {
        purgeStaleRecordSuspendImpl(this, partId)
    }

    open suspend fun markQueuedOptimistically(partId: Long) {
        markQueuedOptimisticallySuspendImpl(this, partId)
    }

    open suspend fun performSourceRefresh(partId: Long, source: ResolvedSource) {
        performSourceRefreshSuspendImpl(this, partId, source)
    }

    open suspend fun refreshSourceAndResume(partId: Long, resolvedSource: ResolvedSource?) {
        refreshSourceAndResumeSuspendImpl(this, partId, resolvedSource)
    }

    open suspend fun resume(partId: Long) {
        resumeSuspendImpl(this, partId)
    }

    open suspend fun replaceIncompleteCompletedPart(
        partId: Long,
        partNumber: Int,
        normalizedTitle: String,
        fallbackTitle: String,
    ): Long =
        replaceIncompleteCompletedPartSuspendImpl(this, partId, partNumber, normalizedTitle, fallbackTitle)

    open suspend fun getPlaybackSource(partId: Long): PlaybackSource? =
        getPlaybackSourceSuspendImpl(this, partId)

    open suspend fun auditCompletedHlsIntegrity() {
        auditCompletedHlsIntegritySuspendImpl(this)
    }

    companion object
}
