/*
 * Bulk-deletes downloaded episodes in two passes. Each id is first looked up in the DAO, and the
 * ids that exist go to the controller in one batch. Lookup failures and the ids the controller
 * reports as failed are merged into one failed set. The work always runs in the injected scope, so
 * launch and invoke share one path.
 */
package com.yy.myuko.shared.domain.cache.usecase

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.shared.domain.download.downloadTraceLogger
import com.yy.myuko.shared.domain.download.usecase.DownloadTaskController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlin.coroutines.cancellation.CancellationException

/**
 * Bulk-delete downloaded episodes. Only ids that exist in the part table are sent to
 * [DownloadTaskController.deleteAll].
 */
class DeleteDownloadedEpisodesUseCase(
    private val dao: VideoDownloadDao,
    private val controller: DownloadTaskController,
    private val scope: CoroutineScope,
) {
    /** Starts the delete in [scope] and returns its pending result. */
    fun launch(partIds: Set<Long>): Deferred<DeleteDownloadedEpisodesResult> =
        scope.async { deleteAll(partIds) }

    /**
     * Awaits a job owned by scope, so cancelling the caller cancels only this wait and not the
     * delete itself.
     */
    suspend operator fun invoke(partIds: Set<Long>): DeleteDownloadedEpisodesResult =
        launch(partIds).await()

    private suspend fun deleteAll(partIds: Set<Long>): DeleteDownloadedEpisodesResult {
        val existing = ArrayList<Long>()
        val failed = mutableSetOf<Long>()
        partIds.forEach { partId ->
            try {
                // Ids with no part row are dropped quietly and end up in neither deleted nor
                // failed.
                if (dao.getPart(partId) != null) {
                    existing += partId
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it stops the loop instead of being recorded as one
                // id's failure.
                throw e
            } catch (e: Exception) {
                failed += partId
                downloadTraceLogger.w { "bulkDelete failed partId=$partId error=$e" }
            }
        }
        val controllerFailed = controller.deleteAll(existing)
        failed += controllerFailed
        // Example: existing [1,2,3] with controller failures {2} gives deleted {1,3}, while an id
        // whose lookup threw appears only in failed.
        val deleted = existing.filterNotTo(mutableSetOf()) { it in controllerFailed }
        if (failed.isNotEmpty()) {
            downloadTraceLogger.w { "bulkDelete done deleted=${deleted.size} failed=$failed" }
        }
        return DeleteDownloadedEpisodesResult(deleted, failed)
    }
}
