/*
 * Marks one batch download part as FAILED with a given reason. It pauses the part through the
 * manager, writes the failure stamped by the injected clock, then reads the row back. A row
 * missing before or after the pause ends the call quietly, but a write that did not stick throws.
 */
package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.shared.domain.download.downloadTraceLogger

class BatchDownloadTaskTerminator(
    private val videoDownloadManager: VideoDownloadManager,
    private val downloadDao: VideoDownloadDao,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
) {
    /**
     * Pauses the part and records it as FAILED with [reason], then re-reads
     * the row and throws if that state was not persisted. Does nothing if the
     * part is missing or already FAILED with the same reason.
     */
    suspend operator fun invoke(
        partId: Long,
        reason: String?,
    ) {
        val before = downloadDao.getPart(partId) ?: return
        // A repeat call with the same reason returns before pausing, so calling it twice does no
        // extra work.
        if (
            before.status == "FAILED" &&
            before.errorMessage == reason
        ) return
        downloadTraceLogger.w {
            "batchTerminate partId=$partId prevStatus=${before.status}" +
                " reason=$reason"
        }
        videoDownloadManager.pause(partId)

        // The row can disappear between pause and update; nothing is left to finalize then.
        downloadDao.getPart(partId) ?: return
        downloadDao.updateFailure(
            partId = partId,
            errorMessage = reason,
            updatedAt = nowMillis(),
        )
        val after = downloadDao.getPart(partId)
        // Throws IllegalStateException if the re-read row is null or its status or message differ.
        check(
            after?.status == "FAILED" &&
                after.errorMessage == reason,
        ) {
            "Failed to persist expired batch part: $partId"
        }
    }
}
