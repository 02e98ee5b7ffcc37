package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Deletes download parts through the engine, which stops a running part, removes its files and
 * drops the task row once its last part is gone.
 */
class DownloadTaskController(
    private val videoDownloadManager: VideoDownloadManager,
    private val downloadDao: VideoDownloadDao,
) {
    /** Deletes one part; a part that no longer exists is left alone. */
    suspend fun delete(partId: Long) {
        if (downloadDao.getPart(partId) == null) return
        videoDownloadManager.deletePart(partId)
    }

    /** Deletes each part in turn and returns the ids whose delete threw. */
    suspend fun deleteAll(partIds: List<Long>): Set<Long> {
        val failed = mutableSetOf<Long>()
        partIds.forEach { partId ->
            try {
                delete(partId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failed += partId
                downloadTraceLogger.w { "delete failed partId=$partId error=$e" }
            }
        }
        return failed
    }
}
