/*
 * Retries a failed paid download part in one of two ways. If it failed for lack of storage, it
 * resumes the part directly. Otherwise it resolves the source again through the repository and the
 * client parse resolver, then restarts the part with the new URL and headers. Concurrent calls for
 * the same part share one lazy task, which removes itself from the shared map when it finishes, so
 * a later call starts a fresh recovery. Thrown exceptions become RetryFailed, while errors
 * returned by the resolvers pass through unchanged.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import com.yy.myuko.business.videodownload.StorageFullFailure
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.domain.download.DownloadRepository
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 所有恢复任务共用调用方注入的 [scope]；
 * 同一 partId 的并发恢复请求通过 [recoveryTasks] 中懒启动、共享的 deferred 合并，
 * 该 map 由 [recoveryMutex] 保护。
 */
class PaidDownloadRecoveryCoordinator(
    private val downloadRepository: DownloadRepository,
    private val downloadDao: VideoDownloadDao,
    private val videoDownloadManager: VideoDownloadManager,
    private val scope: CoroutineScope,
    private val clientParseResolver: DownloadClientParseResolver,
) {

    private val logger = thisLogger()

    private val recoveryMutex = Mutex()
    private val recoveryTasks = mutableMapOf<Long, Deferred<Either<DownloadError, Unit>>>()

    /**
     * The lock covers only the map lookup and insert, so awaiting happens outside it. start() does
     * nothing on a task that has already started, so every caller for a partId awaits the same
     * result.
     */
    suspend fun recover(partId: Long): Either<DownloadError, Unit> {
        val task = recoveryMutex.withLock {
            recoveryTasks[partId] ?: createRecoveryTask(partId)
        }
        task.start()
        return task.await()
    }

    /**
     * Must be called while holding recoveryMutex, because it writes recoveryTasks.
     */
    private fun createRecoveryTask(partId: Long): Deferred<Either<DownloadError, Unit>> {
        // The task starts lazily, so its body runs only after recover releases the lock and calls
        // start.
        val task = scope.async(start = CoroutineStart.LAZY) {
            try {
                performRecovery(partId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.e(e) { "paid download recovery failed partId=$partId" }
                DownloadError.RetryFailed.left()
            } finally {
                // withLock can suspend, so NonCancellable makes sure a cancelled task still
                // removes its entry. Otherwise later callers would keep getting the cancelled
                // Deferred.
                withContext(NonCancellable) {
                    cleanUpRecoveryTask(partId)
                }
            }
        }
        recoveryTasks[partId] = task
        return task
    }

    private suspend fun cleanUpRecoveryTask(partId: Long) {
        recoveryMutex.withLock {
            recoveryTasks.remove(partId)
        }
    }

    private suspend fun performRecovery(partId: Long): Either<DownloadError, Unit> = either {
        val entity: VideoPartEntity = Either.catch { downloadDao.getPart(partId) }
            .onLeft { e -> logger.e(e) { "read failed download part failed partId=$partId" } }
            .mapLeft { DownloadError.RetryFailed }
            .bind()
            ?: raise(DownloadError.RetryFailed)
        // A part that is not FAILED, for example one already resumed by an earlier call, counts as
        // success with nothing to do.
        if (entity.status != "FAILED") return@either

        // Storage-full failures keep their existing source, so the part is resumed without
        // resolving a new one.
        if (StorageFullFailure.isStorageFullMessage(entity.errorMessage)) {
            Either.catch { videoDownloadManager.resume(partId) }
                .onLeft { e -> logger.e(e) { "resume storage-full download failed partId=$partId" } }
                .mapLeft { DownloadError.RetryFailed }
                .bind()
            return@either
        }

        val quality = VideoQuality(entity.quality)

        val resolved = downloadRepository.resolveDownload(
            vid = entity.vid,
            sourceId = entity.playerCode,
            episode = entity.episodeNum,
            dictType = quality,
        ).bind()
        // The final download URL and headers come from this second step, not from the repository
        // result directly.
        val result = clientParseResolver.resolve(
            result = resolved,
            dictType = quality.code,
            episode = entity.episodeNum,
            vid = entity.vid,
            sourceId = entity.playerCode,
        ).bind()

        Either.catch {
            videoDownloadManager.refreshSourceAndResume(
                partId = partId,
                source = ResolvedSource(
                    url = result.downloadUrl,
                    headers = result.headers,
                ),
            )
        }
            .onLeft { e -> logger.e(e) { "resume download with resolved source failed partId=$partId" } }
            .mapLeft { DownloadError.RetryFailed }
            .bind()
    }
}
