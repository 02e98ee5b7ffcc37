package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.business.videodownload.protocol.DownloadProgress
import com.yy.myuko.business.videodownload.source.DownloadSourceInspection
import com.yy.myuko.business.videodownload.source.HlsSourceStructureMarker
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.business.videodownload.source.StoredHlsStructure
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import kotlinx.io.files.SystemFileSystem

open class VideoDownloadManager(
    private val dao: VideoDownloadDao,
    private val logger: Logger,
    private val scheduler: DownloadScheduler,
) {
    open suspend fun replaceIncompleteCompletedPart(
        taskId: Long,
        episodeNum: Int,
        quality: String,
        playerCode: String,
    ): Long? {
        val part = dao.getPartsForTask(taskId).find {
            it.episodeNum == episodeNum &&
                it.quality == quality &&
                it.playerCode == playerCode
        } ?: return null
        // Returns null when no part matches or the match isn't completed-but-incomplete. Otherwise
        // returns the id of the deleted part.
        if (!part.isCompletedButIncomplete()) return null
        scheduler.cancel(part.id)
        deletePartFiles(part)
        dao.deletePart(part)
        logger.i {
            "incomplete_replaced partId=${part.id} vid=$taskId " +
                "ep=$episodeNum quality=$quality player=$playerCode"
        }
        return part.id
    }

    open suspend fun prepareWaitingDownload(partId: Long) {
        // Scheduled work for the part is stopped before its row or files change.
        scheduler.cancel(partId)
        val part = dao.getPart(partId) ?: return
        // CANCELLED restarts from scratch with its files deleted, FAILED keeps its files and waits
        // for credentials, and any other status stays unchanged even though the scheduler was
        // already cancelled.
        when (part.status) {
            "CANCELLED" -> {
                val now = now()
                deletePartFiles(part)
                dao.prepareWaitingFromBeginning(partId, now)
            }
            "FAILED" ->
                dao.updateStatus(partId, "WAITING_CREDENTIAL", now())
            else -> return
        }
    }

    open suspend fun purgeStaleRecord(partId: Long) {
        scheduler.cancel(partId)
        val part = dao.getPart(partId) ?: return
        dao.deletePart(part)
        cleanupEmptyTask(part.vid)
    }

    open suspend fun refreshSourceAndResume(partId: Long, source: ResolvedSource) {
        performSourceRefresh(partId, source)
    }

    suspend fun persistDownloadProgress(
        partId: Long,
        progress: DownloadProgress,
        updatedAt: Long,
    ) {
        // Byte ratio wins when total is known and positive, else the HLS segment ratio, else 0.
        // For example, 512 of 2048 bytes gives 0.25, and segment 3 of 12 also gives 0.25.
        val fraction = when {
            progress.total != null && progress.total > 0L ->
                progress.downloaded.toFloat() / progress.total.toFloat()
            progress.hlsSegmentCount > 0 ->
                progress.hlsSegmentIndex.toFloat() / progress.hlsSegmentCount.toFloat()
            else -> 0f
        }
        logger.d {
            "progress partId=$partId ${(fraction * 100).toInt()}% " +
                "(${progress.downloaded}/${progress.total ?: -1L} bytes, " +
                "hls ${progress.hlsSegmentIndex}/${progress.hlsSegmentCount})"
        }
        // An unknown total is stored as 0.
        dao.updateProgress(
            partId,
            fraction,
            progress.downloaded,
            progress.total ?: 0L,
            progress.hlsSegmentIndex,
            updatedAt,
        )
        // The part is marked "hls" only once a segment count is known.
        if (progress.hlsSegmentCount > 0) {
            dao.updateProtocolInfo(
                partId,
                "hls",
                null,
                progress.hlsSegmentCount,
                updatedAt,
            )
        }
    }

    /**
     * Skips without writing if the structure or fingerprint is missing. Failures are logged, not
     * thrown.
     */
    private fun persistHlsStructure(entity: VideoPartEntity, inspection: DownloadSourceInspection) {
        val structure = inspection.hlsStructure ?: return
        val fingerprint = inspection.fingerprint ?: return
        try {
            SystemFileSystem.createDirectories(entity.getLocalDir())
            HlsSourceStructureMarker.write(
                entity.getLocalDir(),
                StoredHlsStructure(
                    fingerprint,
                    inspection.hlsHosts.orEmpty(),
                    structure,
                ),
            )
        } catch (e: Exception) {
            logger.w(e) { "persist hls structure failed partId=${entity.id}" }
        }
    }

}
