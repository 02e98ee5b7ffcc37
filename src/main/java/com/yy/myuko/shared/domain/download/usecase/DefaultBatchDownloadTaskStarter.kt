/*
 * Adapts the batch download flow to the local download engine and its database. Parts are looked
 * up in the DAO by video, episode number, quality code and player code, and new parts come from
 * the episode-download use case. Start, pause, refresh and slot calls go to VideoDownloadManager.
 * statusOf turns engine status strings into BatchDownloadTaskStatus, and a part missing from the
 * DAO reads as CANCELLED.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.shared.domain.download.BatchDownloadTaskStarter
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential
import com.yy.myuko.shared.domain.download.model.BatchDownloadLocalState
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchDownloadTaskStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * [BatchDownloadTaskStarter] over the download engine: an episode of a batch is one part of the
 * video's task, first queued without a source ([enqueueWaiting]) and started once its credential
 * arrives ([start]); the episode-download use case writes the media library and checks storage,
 * and [BatchDownloadTaskTerminator] records a part that is given up.
 */
class DefaultBatchDownloadTaskStarter(
    private val videoDownloadManager: VideoDownloadManager,
    private val downloadDao: VideoDownloadDao,
    private val startEpisodeDownloadUseCase: StartEpisodeDownloadUseCase,
    private val taskTerminator: BatchDownloadTaskTerminator,
) : BatchDownloadTaskStarter {

    // ---- the suspend bodies ----

    private suspend fun findPart(request: BatchDownloadRequest, episodeNumber: Int): VideoPartEntity? =
        downloadDao.getPartsForTask(request.videoId)
            .filter {
                // A part matches only when episode, quality code and player code all agree; among
                // several matches the highest id wins, e.g. parts 4 and 9 for episode 3 give 9,
                // and no match gives null.
                it.episodeNum == episodeNumber &&
                    it.quality == request.quality.code &&
                    it.playerCode == request.playerCode
            }
            .maxByOrNull { it.id }

    /**
     * Falls back to an empty name when the request does not list the episode.
     */
    private fun episodeName(request: BatchDownloadRequest, episodeNumber: Int): String =
        request.episodes.firstOrNull { it.episodeNum == episodeNumber }?.episodeName.orEmpty()

    /**
     * Returns the id of a part waiting for a credential, creating one only if none exists.
     */
    private suspend fun enqueueWaitingTask(request: BatchDownloadRequest, episodeNumber: Int): Either<DownloadError, Long> {
        // Reuses a part already in WAITING_CREDENTIAL, so a repeated call for one episode does not
        // queue a second part. A part in any other status does not count here.
        findPart(request, episodeNumber)?.takeIf { it.status == WAITING }?.let { return Either.Right(it.id) }
        // The use case's success value is ignored and the id is read back from the DAO. If no
        // matching part appears, the non-local return yields StartDownloadFailed("part missing").
        return startEpisodeDownloadUseCase.enqueueWaitingDownload(
            vid = request.videoId,
            sourceId = request.playerCode,
            videoType = "",
            episode = episodeNumber,
            episodeName = episodeName(request, episodeNumber),
            dictType = request.quality,
        ).map { findPart(request, episodeNumber)?.id ?: return Either.Left(DownloadError.StartDownloadFailed("part missing")) }
    }

    /**
     * Starts one episode on its credential, returning the part id that serves as taskId in every
     * other call.
     */
    private suspend fun startTask(
        request: BatchDownloadRequest,
        episodeNumber: Int,
        credential: BatchDownloadCredential,
    ): Either<DownloadError, Long> {
        // Takes an existing waiting part; otherwise it enqueues one first and returns early if
        // that fails. With still no part, it ends as StartDownloadFailed("part missing").
        val waiting = findPart(request, episodeNumber)?.takeIf { it.status == WAITING }
            ?: run {
                enqueueWaitingTask(request, episodeNumber).onLeft { return Either.Left(it) }
                findPart(request, episodeNumber)
            }
            ?: return Either.Left(DownloadError.StartDownloadFailed("part missing"))
        // A non-fatal throwable from activation becomes StartDownloadFailed, carrying its message
        // or "activate failed" when the message is null.
        return Either.catch {
            // The credential's URL and headers are handed to the engine as the resolved source of
            // the waiting part.
            videoDownloadManager.activateWaitingDownload(waiting.id, ResolvedSource(credential.downloadUrl, credential.headers))
            waiting.id
        }.mapLeft { DownloadError.StartDownloadFailed(it.message ?: "activate failed") }
    }

    /**
     * Starts the episode through the single-download use case directly, with no waiting part and
     * no credential, so no part id comes back.
     */
    private suspend fun startLegacyTask(request: BatchDownloadRequest, episodeNumber: Int): Either<DownloadError, Unit> =
        startEpisodeDownloadUseCase(
            vid = request.videoId,
            sourceId = request.playerCode,
            videoType = "",
            episode = episodeNumber,
            episodeName = episodeName(request, episodeNumber),
            dictType = request.quality,
        )

    /**
     * Gives an existing part the credential's source and resumes it. A throwable is translated by
     * sourceRefreshFailureToDownloadError, which also receives the credential URL.
     */
    private suspend fun refreshTask(taskId: Long, credential: BatchDownloadCredential): Either<DownloadError, Unit> =
        Either.catch {
            videoDownloadManager.refreshSourceAndResume(taskId, ResolvedSource(credential.downloadUrl, credential.headers))
        }.mapLeft { sourceRefreshFailureToDownloadError(it, credential.downloadUrl) }

    /**
     * A part no longer in the DAO reports CANCELLED with "part removed" and zero bytes, so callers
     * never receive null.
     */
    private suspend fun stateOf(taskId: Long): BatchDownloadLocalState =
        downloadDao.getPart(taskId)?.toLocalState()
            ?: BatchDownloadLocalState(BatchDownloadTaskStatus.CANCELLED, "part removed", 0L)

    // ---- the interface ----

    override suspend fun checkStorageBeforeStart(): DownloadError.StorageInsufficient? =
        startEpisodeDownloadUseCase.checkStorageBeforeStart()

    override suspend fun currentState(taskId: Long): BatchDownloadLocalState = stateOf(taskId)

    override suspend fun enqueueWaiting(request: BatchDownloadRequest, episodeNumber: Int): Either<DownloadError, Long> =
        enqueueWaitingTask(request, episodeNumber)

    /**
     * Any part in the same quality and player line counts unless its raw status is "FAILED".
     * Example: episodes 1 COMPLETED, 2 FAILED and 3 PAUSED give {1, 3}.
     */
    override suspend fun existingEpisodes(request: BatchDownloadRequest): Set<Int> =
        downloadDao.getPartsForTask(request.videoId)
            .filter { it.quality == request.quality.code && it.playerCode == request.playerCode && it.status != "FAILED" }
            .mapTo(HashSet()) { it.episodeNum }

    /**
     * Null emissions from the engine are dropped, so the flow emits only once the part has a
     * state; each state maps through statusOf.
     */
    override fun observe(taskId: Long): Flow<BatchDownloadLocalState> =
        videoDownloadManager.observePartState(taskId).filterNotNull().map { state ->
            BatchDownloadLocalState(statusOf(state.status), state.errorMessage, state.downloadedBytes)
        }

    /**
     * Up to updateDownloadConcurrencyLimit, each override below forwards the part id to one
     * VideoDownloadManager call with nothing added. markWaiting and releaseDownloadSlot reach
     * differently named engine methods.
     */
    override suspend fun pause(taskId: Long) = videoDownloadManager.pause(taskId)

    override suspend fun pauseForOffline(taskId: Long) = videoDownloadManager.pauseForOffline(taskId)

    override suspend fun pauseForRecovery(taskId: Long) = videoDownloadManager.pauseForRecovery(taskId)

    override suspend fun clearOfflinePause(taskId: Long) = videoDownloadManager.clearOfflinePause(taskId)

    /** A failed part waits for a credential again (its written bytes stay). */
    override suspend fun markWaiting(taskId: Long) = videoDownloadManager.prepareWaitingDownload(taskId)

    override suspend fun clearWaitMarkers(taskId: Long) = videoDownloadManager.clearWaitMarkers(taskId)

    override suspend fun markConcurrencyWait(taskId: Long) = videoDownloadManager.markConcurrencyWait(taskId)

    override suspend fun reserveDownloadSlot(taskId: Long) = videoDownloadManager.reserveDownloadSlot(taskId)

    override suspend fun releaseDownloadSlot(taskId: Long) = videoDownloadManager.releaseDownloadSlotReservation(taskId)

    /**
     * The one forwarding call here that concerns no single part: the limit goes to the engine as
     * given.
     */
    override suspend fun updateDownloadConcurrencyLimit(limit: Int) = videoDownloadManager.updateDownloadConcurrencyLimit(limit)

    override suspend fun refresh(taskId: Long, credential: BatchDownloadCredential): Either<DownloadError, Unit> =
        refreshTask(taskId, credential)

    /**
     * Delegates to startTask; the returned Long is the part id.
     */
    override suspend fun start(
        request: BatchDownloadRequest,
        episodeNumber: Int,
        credential: BatchDownloadCredential,
    ): Either<DownloadError, Long> = startTask(request, episodeNumber, credential)

    override suspend fun startLegacy(request: BatchDownloadRequest, episodeNumber: Int): Either<DownloadError, Unit> =
        startLegacyTask(request, episodeNumber)

    /**
     * Giving up on a part goes to BatchDownloadTaskTerminator rather than straight to the engine.
     */
    override suspend fun terminate(taskId: Long, errorMsg: String) = taskTerminator(taskId, errorMsg)

    private companion object {
        // The engine's status string for a part queued without a source; statusOf maps it to
        // WAITING.
        const val WAITING = "WAITING_CREDENTIAL"
    }
}

/**
 * Any string not listed, including an unknown one, reads as RUNNING. No engine string maps to
 * WAITING_RETRY or CANCELLED here; CANCELLED comes only from stateOf.
 */
internal fun statusOf(engineStatus: String): BatchDownloadTaskStatus = when (engineStatus) {
    "COMPLETED" -> BatchDownloadTaskStatus.COMPLETED
    "FAILED" -> BatchDownloadTaskStatus.FAILED
    "PAUSED" -> BatchDownloadTaskStatus.PAUSED
    "WAITING_CREDENTIAL" -> BatchDownloadTaskStatus.WAITING
    else -> BatchDownloadTaskStatus.RUNNING
}

/**
 * Builds the same state that observe emits, but from a stored part row instead of the live flow.
 */
internal fun VideoPartEntity.toLocalState(): BatchDownloadLocalState =
    BatchDownloadLocalState(statusOf(status), errorMessage, downloadedBytes)
