package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.business.videodownload.persistence.PersistedLocalPath
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.DownloadSourceInspector
import com.yy.myuko.business.videodownload.source.ResolvedSource
import com.yy.myuko.business.videodownload.source.SourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManager
import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.io.files.Path
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

open class VideoDownloadManager(
    private val client: HttpClient,
    private val mediaCrypto: MediaCrypto,
    private val storageManager: StorageManager,
    private val sourceResolver: SourceResolver,
    private val dao: VideoDownloadDao,
    private val protocolDetector: ProtocolDetector,
    private val baseDownloadDir: Path,
    private val scope: CoroutineScope,
    parallelism: Int,
    private val downloadConcurrencyGate: DownloadConcurrencyGate,
) {
    private val logger = thisLogger()
    private val sourceInspector = DownloadSourceInspector(client, protocolDetector)
    private val scheduler = DownloadScheduler(
        parallelism = parallelism,
        scope = scope,
        downloadConcurrencyGate = downloadConcurrencyGate,
    )
    /**
     * No replay and a one-slot buffer that drops the oldest, so tryEmit never suspends or fails; a
     * notice emitted while nobody collects is lost.
     */
    private val storageFullNoticesInternal = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val storageFullNotices: SharedFlow<Unit> = storageFullNoticesInternal.asSharedFlow()
    private val storageFullNoticeActive = atomic(false)

    private val storageMonitorMutex = Mutex()
    private var storageMonitorJob: Job? = null


    private suspend fun scheduleDownload(entity: VideoPartEntity) {
        val taskId = entity.id
        val finalPath = PersistedLocalPath.toPath(entity.localPath)
        logger.d {
            "scheduleDownload taskId=$taskId source=${entity.sourceType} remoteUrl=${entity.remoteUrl}"
        }
        // A part with bytes already downloaded reopens its file in append mode to resume;
        // otherwise the file is written from the start.
        val sink = FileSink(storageManager.write(finalPath, append = entity.downloadedBytes > 0L))
        val primaryStrategy = createStrategy(
            vid = entity.vid,
            playerCode = entity.playerCode,
            sourceType = entity.sourceType,
            playerSubtitlesJson = entity.playerSubtitlesJson,
            originalP3u8Url = entity.originalP3u8Url,
            cachedP3u8Url = entity.cachedP3u8Url,
            currentUrl = entity.remoteUrl ?: entity.originalP3u8Url.orEmpty(),
            localPath = finalPath,
        )
        // A fallback exists only when the current URL is a basic source and the original P3U8 URL
        // differs from it, ignoring case; otherwise the scheduler gets null.
        val fallbackStrategy = entity.originalP3u8Url
            ?.takeIf { sourceResolver.isYuKoBasicSource(entity.remoteUrl) && !it.equals(entity.remoteUrl, ignoreCase = true) }
            ?.let { originalUrl ->
                createStrategy(
                    vid = entity.vid,
                    playerCode = entity.playerCode,
                    sourceType = entity.sourceType,
                    playerSubtitlesJson = entity.playerSubtitlesJson,
                    originalP3u8Url = entity.originalP3u8Url,
                    cachedP3u8Url = entity.cachedP3u8Url,
                    currentUrl = originalUrl,
                    localPath = finalPath,
                )
            }

        // The database writes are launched in the scope and not awaited, so progress reporting
        // never blocks the download; the callback always returns true.
        val onProgress: (DownloadProgress) -> Boolean = { progress ->
            logger.d { "task progress taskId=$taskId ${progress.percent?.let { "${(it * 100).toInt()}%" } ?: "progress=unknown"}" }
            scope.launchLogged("VideoDownloadManager") {
                dao.updateProgress(
                    id = taskId,
                    downloadedBytes = progress.downloadedBytes,
                    totalBytes = progress.totalBytes,
                )
                dao.updateStatus(taskId, "DOWNLOADING", null)
            }
            true
        }
        val result = scheduler.enqueueDownload(
            taskId = taskId,
            strategy = primaryStrategy,
            sink = sink,
            onProgress = onProgress,
            fallbackStrategy = fallbackStrategy,
        )

        result
            .onSuccess {
                logger.i { "download complete taskId=$taskId localPath=$finalPath" }
                // The total recorded on completion is what the sink wrote, not the total reported
                // during progress.
                dao.completeDownload(
                    id = taskId,
                    localPath = PersistedLocalPath.encode(finalPath),
                    totalBytes = sink.bytesWritten(),
                    completedAt = now(),
                )
            }
            .onFailure { throwable ->
                if (throwable is CancellationException) {
                    logger.i { "download paused taskId=$taskId localPath=${finalPath.toString()}" }
                    return@onFailure
                }
                logger.w {
                    "download failed taskId=$taskId error=${throwable.message ?: throwable::class.simpleName}"
                }
                // Low free space at failure time also counts as storage full, even when the error
                // text does not match.
                val isStorageFull = isStorageFullFailure(throwable) || storageManager.isStorageLow()
                dao.updateStatus(
                    id = taskId,
                    status = "FAILED",
                    errorMessage = if (isStorageFull) StorageFullNoticePolicy.MESSAGE else extractErrorMessage(throwable),
                )
                if (isStorageFull) {
                    notifyStorageFullIfNeeded()
                }
            }
    }

    private fun notifyStorageFullIfNeeded() {
        // Only the caller that flips the flag from false to true emits; while it stays true, later
        // storage-full failures emit nothing.
        if (!storageFullNoticeActive.compareAndSet(false, true)) return
        storageFullNoticesInternal.tryEmit(Unit)
    }

    private fun isStorageFullFailure(error: Throwable): Boolean {
        // Walks the whole cause chain, joining each class name, message, cause message and
        // toString, so a storage error wrapped at any depth still matches.
        val text = buildString {
            var current: Throwable? = error
            while (current != null) {
                append(current::class.simpleName.orEmpty())
                append(' ')
                append(current.message.orEmpty())
                append(' ')
                append(current.cause?.message.orEmpty())
                append(' ')
                append(current.toString())
                append(' ')
                current = current.cause
            }
        }
        // storageLow is false here, so only the text decides; free space is checked separately by
        // the caller.
        return StorageFullNoticePolicy.isStorageFullFailure(
            text = text,
            storageLow = false,
        )
    }

    open suspend fun activateWaitingDownload(taskId: Long, resolvedSource: ResolvedSource) {
        // Empty headers are stored as null rather than as an empty JSON object.
        val headersJson = resolvedSource.headers
            .takeIf { it.isNotEmpty() }
            ?.let { headers -> Json.encodeToString(headers) }
        dao.prepareRetryFromBeginning(
            id = taskId,
            remoteUrl = resolvedSource.url,
            headersJson = headersJson,
            errorMessage = null,
            updatedAt = now(),
        )
        // A missing part, or one that is not QUEUED after the reset, is left unscheduled.
        val entity = dao.getPart(taskId) ?: return
        if (entity.status != "QUEUED") {
            return
        }
        scheduleDownload(entity)
    }

    private data class InspectResult(val detectedProtocol: String)

    /**
     * Matches the host itself or a subdomain, e.g. key "example.com" matches "cdn.example.com" but
     * not "badexample.com".
     */
    private fun String.matchesLinkKey(url: String): Boolean {
        val host = url.toHostForInspectFilter() ?: return false
        val key = lowercase()
        return host == key || host.endsWith(".$key")
    }


    open suspend fun addDownload(config: VideoDownloadConfig) {
        addDownloadInternal(config, STATUS_QUEUED, scheduleNow = true)
    }

    open suspend fun addWaitingDownload(config: VideoDownloadConfig) {
        // A waiting part is stored with an empty URL and is not scheduled until
        // activateWaitingDownload supplies a source.
        addDownloadInternal(config.copy(downloadUrl = ""), "WAITING_CREDENTIAL", scheduleNow = false)
    }

    private suspend fun addDownloadInternal(config: VideoDownloadConfig, status: String, scheduleNow: Boolean) {
        val now = now()
        logger.i {
            "addDownload vid=${config.vid} ep=${config.episodeNum} quality=${config.quality} player=${config.playerCode} url=${config.downloadUrl}"
        }
        // One task row per vid; later parts of the same vid reuse it.
        if (dao.getTask(config.vid) == null) {
            dao.insertTask(
                VideoTaskEntity(
                    config.vid,
                    config.coverUrl,
                    null,
                    now,
                    now,
                    0L,
                ),
            )
        }

        // The path is fixed by the config, e.g. vid 42, episode 3, quality 720, player "a" gives
        // "42/3-720-a" under baseDownloadDir, so the same config maps to the same file.
        val localPath = Path(
            baseDownloadDir,
            "${config.vid}/${config.episodeNum}-${config.quality}-${config.playerCode}",
        )
        val entity = VideoPartEntity(
            vid = config.vid,
            playerCode = config.playerCode,
            remoteUrl = config.downloadUrl,
            localPath = PersistedLocalPath.encode(localPath.toString()),
            status = status,
            createdAt = now,
            quality = config.quality,
            episodeNum = config.episodeNum,
            headersJson = config.headers.takeIf { it.isNotEmpty() }?.let { Json.encodeToString(it) },
            qualityLabel = config.qualityLabel?.takeIf { it.isNotBlank() },
        )
        val id = dao.insertPart(entity)
        // The id comes from the insert, so scheduling uses the stored row's id.
        val insertedEntity = entity.copy(id = id)
        logger.d { "addDownload inserted part id=$id localPath=${localPath.toString()}" }
        if (!scheduleNow) return
        scheduleDownload(insertedEntity)
    }

    companion object {
        private const val STATUS_QUEUED = "QUEUED"
    }
}

private data class PreparedBrowserContext(
    val headers: Map<String, String>,
    val rejectCookies: Boolean = false,
)

private data class ContextCandidateResult(
    val preparedContext: PreparedBrowserContext?,
    val failure: String? = null,
)
