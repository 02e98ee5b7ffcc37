/*
 * Coordinates downloads of video parts. Each part is a database row created through the DAO and
 * submitted by id to a DownloadScheduler, which runs executeDownload and hands the final outcome
 * back to scheduleDownload. Status changes (PROBING, DOWNLOADING, COMPLETED, PAUSED, FAILED,
 * QUEUED, WAITING_CREDENTIAL) are written back to the row, and observers read them as flows.
 * Before a run, and when a source is refreshed, the saved checkpoint (downloaded bytes or HLS
 * segment index) is either reused or reset together with the part's files, by the same identity
 * and structure rules. Storage-full failures pause the part, emit one notice per episode, and
 * start at most one mutex-guarded monitor that resumes parts once free space covers their
 * estimated remaining bytes.
 */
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
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.io.files.SystemFileSystem
import com.yy.myuko.business.videodownload.protocol.DownloadContext
import com.yy.myuko.business.videodownload.protocol.DownloadProgress
import com.yy.myuko.business.videodownload.protocol.DownloadResult
import com.yy.myuko.business.videodownload.source.StructureReuseDecision
import com.yy.myuko.business.videodownload.source.canReuseCheckpoint
import com.yy.myuko.business.videodownload.source.canReuseCheckpointWithoutValidator
import com.yy.myuko.business.videodownload.task.DownloadCancellationException
import com.yy.myuko.business.videodownload.task.DownloadCancellationReason
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import com.yy.myuko.business.videodownload.protocol.HlsSkippedSegmentsMarker
import kotlin.time.Clock
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import app.dispatch.getExceptionSimpleName
import com.yy.myuko.business.videodownload.source.DownloadSourceInspection
import com.yy.myuko.business.videodownload.source.HlsSourceStructureMarker
import com.yy.myuko.business.videodownload.source.StoredHlsStructure
import kotlinx.coroutines.delay
import com.yy.myuko.business.videodownload.source.canReuseCheckpointByStructure
import kotlinx.atomicfu.AtomicBoolean
import com.yy.myuko.business.videodownload.persistence.VideoTaskWithParts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.SupervisorJob

/**
 * Every coroutine this class starts, including the storage monitor, runs in scope. Only the
 * scheduler receives parallelism and downloadConcurrencyGate; updateDownloadConcurrencyLimit later
 * changes that same gate.
 */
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
    concurrencyLimit: Int = 3,
) {
    private val logger = thisLogger()
    private val sourceInspector = DownloadSourceInspector(client, protocolDetector)
    /**
     * Configured with MAX_RETRIES and MAX_BACKOFF_MS. Whenever a part has to wait for a
     * concurrency slot it calls back into markConcurrencyWait, so the row carries a reason while
     * the part sits idle.
     */
    private val scheduler = DownloadScheduler(
        parallelism = parallelism,
        scope = scope,
        downloadConcurrencyGate = downloadConcurrencyGate,
        maxRetries = MAX_RETRIES,
        maxBackoffMs = MAX_BACKOFF_MS,
        onWaitingForSlot = { partId -> markConcurrencyWait(partId) },
    )
    /**
     * No replay and one buffered slot with DROP_OLDEST, so tryEmit never suspends, at most one
     * undelivered notice is held, and a collector that subscribes later does not see a notice that
     * was already consumed.
     */
    private val storageFullNoticesInternal = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val storageFullNotices: SharedFlow<Unit> = storageFullNoticesInternal.asSharedFlow()
    /**
     * Latch that limits storage-full notices to one per episode. notifyStorageFullIfNeeded sets
     * it; it is cleared only when the database shows no storage-full paused parts.
     */
    private val storageFullNoticeActive = atomic(false)

    /**
     * Guards storageMonitorJob so that concurrent starters and the monitor's own exit cannot
     * interleave. The job is null or finished whenever no monitor is running.
     */
    private val storageMonitorMutex = Mutex()
    private var storageMonitorJob: Job? = null


    /**
     * Only the id, path, source and URL of entity are read here, and only for the key and the
     * logs; executeDownload re-reads the row by id, so the stored row is what the run acts on.
     */
    private suspend fun scheduleDownload(entity: VideoPartEntity) {
        val taskId = entity.id
        // Decoded only so the completion and pause logs can show the path.
        val finalPath = PersistedLocalPath.toPath(entity.localPath)
        logger.d {
            "scheduleDownload taskId=$taskId source=${entity.sourceType} remoteUrl=${entity.remoteUrl}"
        }
        // The run (probe, download, bookkeeping) is executeDownload; the scheduler retries it and
        // hands its final outcome to the block below.
        scheduler.submit(taskId, onResult = { result ->
        result
            .onSuccess {
                logger.i { "download complete taskId=$taskId localPath=$finalPath" }
            }
            .onFailure { throwable ->
                if (throwable is CancellationException) {
                    // A cancelled run is treated as a pause or removal, and nothing is written, so
                    // the status set by whoever cancelled (pause, deletePart, a refresh) stays in
                    // place.
                    logger.i { "download paused taskId=$taskId localPath=${finalPath.toString()}" }
                    return@onFailure
                }
                logger.w {
                    "download failed taskId=$taskId error=${throwable.message ?: throwable::class.simpleName}"
                }
                // A failure counts as storage-full when its exception text says so or when the
                // device reports low storage at that moment, even for an unrelated error. Such
                // parts become PAUSED with the storage-full message so the monitor can find them;
                // every other failure becomes FAILED with an extracted message.
                val isStorageFull = isStorageFullFailure(throwable) || storageManager.isStorageLow()
                dao.updateStatus(
                    id = taskId,
                    status = if (isStorageFull) "PAUSED" else "FAILED",
                    errorMessage = if (isStorageFull) StorageFullNoticePolicy.MESSAGE else extractErrorMessage(throwable),
                )
                // The notice goes out first, then the monitor is started, and the monitor resumes
                // the part once space is free again.
                if (isStorageFull) {
                    notifyStorageFullIfNeeded()
                    ensureStorageMonitorRunning()
                }
            }
        }) { executeDownload(taskId) }
    }

    /**
     * compareAndSet lets only the first storage-full failure since the latch was last cleared emit
     * a notice; later failures in the same episode stay silent until the monitor or a resume check
     * finds no paused parts left.
     */
    private fun notifyStorageFullIfNeeded() {
        if (!storageFullNoticeActive.compareAndSet(false, true)) return
        storageFullNoticesInternal.tryEmit(Unit)
    }

    /**
     * Flattens the whole cause chain into one string, writing each level's class name, message,
     * cause message and toString, so a wrapped error is caught when any level mentions full
     * storage. Detection is left to StorageFullNoticePolicy on text alone; storageLow is passed as
     * false because the caller checks device space on its own.
     */
    private fun isStorageFullFailure(error: Throwable): Boolean {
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
        return StorageFullNoticePolicy.isStorageFullFailure(
            text = text,
            storageLow = false,
        )
    }

    /**
     * Turns a part that was waiting for credentials into a queued download. It stores the resolved
     * URL and headers, resets progress through prepareRetryFromBeginning, then schedules only if
     * the row reads QUEUED afterwards. A missing row, or a row left in another status, is not
     * scheduled.
     */
    open suspend fun activateWaitingDownload(taskId: Long, resolvedSource: ResolvedSource) {
        // An empty header map is stored as null instead of an empty JSON object;
        // addDownloadInternal and performSourceRefresh do the same.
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
        // The row is read again after the update so scheduling uses it as stored, not the caller's
        // ResolvedSource.
        val entity = dao.getPart(taskId) ?: return
        if (entity.status != "QUEUED") {
            return
        }
        scheduleDownload(entity)
    }

    private data class InspectResult(val detectedProtocol: String)

    /**
     * True when the url's host equals the lowercased receiver or is a subdomain of it. For
     * example, key example.com matches example.com and cdn.example.com but not badexample.com,
     * because the suffix check requires a leading dot. A url that yields no host never matches.
     */
    private fun String.matchesLinkKey(url: String): Boolean {
        val host = url.toHostForInspectFilter() ?: return false
        val key = lowercase()
        return host == key || host.endsWith(".$key")
    }


    /**
     * Queues the part and schedules it right away.
     */
    open suspend fun addDownload(config: VideoDownloadConfig) {
        addDownloadInternal(config, STATUS_QUEUED, scheduleNow = true)
    }

    /**
     * Stores the part with an empty download URL and WAITING_CREDENTIAL status, and does not
     * schedule it; activateWaitingDownload supplies the URL later.
     */
    open suspend fun addWaitingDownload(config: VideoDownloadConfig) {
        addDownloadInternal(config.copy(downloadUrl = ""), "WAITING_CREDENTIAL", scheduleNow = false)
    }

    /**
     * The task row is created only if none exists for the vid; a part row is inserted on every
     * call. Two calls for the same episode, quality and player therefore create two part rows that
     * share one local directory.
     */
    private suspend fun addDownloadInternal(config: VideoDownloadConfig, status: String, scheduleNow: Boolean) {
        val now = now()
        logger.i {
            "addDownload vid=${config.vid} ep=${config.episodeNum} quality=${config.quality} player=${config.playerCode} url=${config.downloadUrl}"
        }
        // One task row per vid is shared by all its parts, so a cover URL given by a later call
        // for an existing vid is not stored.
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

        // The directory is baseDownloadDir/vid/episode-quality-player. For example, vid 42,
        // episode 3, quality 1080p and player p1 give 42/3-1080p-p1. It is stored through
        // PersistedLocalPath.encode and read back with PersistedLocalPath.toPath.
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
        // The DAO assigns the row id. The copy carries that id because the scheduler and every
        // later call key the part by id.
        val id = dao.insertPart(entity)
        val insertedEntity = entity.copy(id = id)
        logger.d { "addDownload inserted part id=$id localPath=${localPath.toString()}" }
        // Waiting parts stop here, inserted but not submitted.
        if (!scheduleNow) return
        scheduleDownload(insertedEntity)
    }

    companion object {
        private const val STATUS_QUEUED = "QUEUED"

        /**
         * Both values go to the scheduler; the backoff cap is in milliseconds, so 60000 is one
         * minute.
         */
        const val MAX_RETRIES = 10

        const val MAX_BACKOFF_MS = 60000L

        const val FAILURE_REASON_STORAGE_FULL = "存储空间不足"
    }

    /**
     * 检查已完成的 HLS 分段在本地是否齐全，缺失时写入错误信息。
     */
    open suspend fun auditCompletedHlsIntegrity() {
        // If listing fails, the audit ends without marking anything, but cancellation is rethrown
        // so the caller's scope still stops.
        val completed =
            try {
                dao.listCompletedParts()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.w(e) { "auditCompletedHlsIntegrity list failed" }
                return
            }
        // Only HLS parts with a positive segment count and no error message are checked, so a part
        // already carrying a marker is never overwritten by the audit.
        for (part in completed) {
            if (part.protocolType != "hls") continue
            if (part.hlsSegmentCount <= 0) continue
            if (!part.errorMessage.isNullOrBlank()) continue
            val local =
                try {
                    // Counts encrypted segment files named segment_*.ts.enc in the part directory.
                    // If the directory cannot be listed, that part is skipped rather than marked
                    // incomplete.
                    SystemFileSystem.list(getLocalDir(part)).count { p ->
                        val n = p.name
                        n.startsWith("segment_") && n.endsWith(".ts.enc")
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    continue
                }
            // Parts with at least the expected number of files pass. For example, 100 expected and
            // 97 found gives missing=3. missingMs is 0 because the audit knows only file counts,
            // not durations.
            if (local >= part.hlsSegmentCount) continue
            val missing = part.hlsSegmentCount - local
            logger.w { "auditCompletedHlsIntegrity incomplete partId=${part.id} local=$local total=${part.hlsSegmentCount} missing=$missing" }
            dao.updateErrorMessage(
                part.id,
                "INCOMPLETE reason=audit missing=$missing total=${part.hlsSegmentCount} missingMs=0",
                now(),
            )
        }
    }

    /**
     * 删除 part 后调用：若 task 已无 part 则彻底删除 task。
     */
    private suspend fun cleanupEmptyTask(vid: Long) {
        // Runs after a part row is deleted. The task is removed only when no parts remain and the
        // task row still exists.
        val remainingParts = dao.getPartsForTask(vid)
        if (remainingParts.isNotEmpty()) return
        val task = dao.getTask(vid) ?: return
        dao.deleteTask(task)
    }

    /**
     * 删除视频的某条下载记录。
     *
     * 涉及数据库操作和文件系统（删除下载缓存文件）操作。
     * 会优先尝试清理磁盘上的文件，然后清理数据库。
     */
    open suspend fun deletePart(partId: Long) {
        // The run is cancelled first so the handler stops writing into the directory before it is
        // removed. Files are deleted before the row, and a file error does not stop the row
        // deletion or the task cleanup.
        scheduler.cancel(partId)
        // If the row is already gone after cancelling, nothing else happens.
        val part = dao.getPart(partId) ?: return
        deletePartFilesBestEffort(part)
        dao.deletePart(part)
        cleanupEmptyTask(part.vid)
    }

    /** 递归删除缓存目录。 */
    private suspend fun deletePartFiles(part: VideoPartEntity) {
        val dir = getLocalDir(part)
        storageManager.deleteRecursively(dir)
    }

    /**
     * 尽力删除缓存文件，异常只记日志不向外抛出，
     * 以便不影响后续的数据库记录清理操作。
     */
    private suspend fun deletePartFilesBestEffort(part: VideoPartEntity) {
        // Cancellation is rethrown so the caller still stops; any other error is logged and
        // swallowed.
        try {
            deletePartFiles(part)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e(e) { "删除缓存文件失败,跳过文件、继续删除记录 partId=${part.id} path=${getLocalDir(part)}" }
        }
    }

    /** 确保空间监控任务已启动。 */
    private fun ensureStorageMonitorRunning() {
        // The outer launch lets this non-suspending function take the mutex. Inside it, a new
        // monitor starts only when none was started or the last one has finished, so repeated
        // storage failures leave at most one monitor running.
        scope.launch {
            storageMonitorMutex.withLock {
                if (storageMonitorJob == null || storageMonitorJob?.isActive == false) {
                    storageMonitorJob =
                        scope.launch {
                            runStorageMonitor()
                        }
                }
            }
        }
    }

    // Runs one video part download, from probing the source through to recording the outcome.
    private suspend fun executeDownload(partId: Long) {
        // A missing row ends the run with a normal return, which the scheduler reports as success.
        // PROBING is written before any network work so observers see the probe phase.
        var part = dao.getPart(partId) ?: return
        logger.i { "executeDownload start partId=${part.id} PROBING" }
        dao.updateStatus(part.id, "PROBING", now())

        // The resolved source is inspected once; that gives the probe, an inspection with
        // fingerprint, protocol and HLS data, the request headers, and the protocol handler that
        // will download.
        val resolved = resolveOrShortCircuit(part, sourceResolver)
        logger.d { "executeDownload partId=${part.id} resolved url=${resolved.url} headers=${resolved.headers.keys}" }
        val inspectedSource = sourceInspector.inspect(resolved)
        val probe = inspectedSource.probe
        logger.d {
            "executeDownload partId=${part.id} probe contentType=${probe.contentType} " +
                "contentLength=${probe.contentLength} finalUrl=${probe.finalUrl}"
        }
        val inspection = inspectedSource.inspection
        val handler = inspectedSource.handler
        // A checkpoint exists once any bytes or any HLS segment have been recorded.
        val hasCheckpoint = part.downloadedBytes > 0 || part.hlsSegmentIndex > 0
        // Identity reuse holds when the strict check passes or, unless the previous run ended
        // FAILED, when the weaker check passes, which is also given the resolved URL.
        val canReuseByIdentity =
            part.canReuseCheckpoint(inspection) ||
                (part.status != "FAILED" && part.canReuseCheckpointWithoutValidator(inspection, resolved.url))
        // The HLS structure comparison is consulted only as a fallback, when a checkpoint exists
        // and identity reuse failed, so it is neither evaluated nor logged in any other case.
        val canReuseByStructure = hasCheckpoint && !canReuseByIdentity &&
            structureReuseDecision(part.id, "ckpt.execute", part, inspection) is StructureReuseDecision.Same
        val canReuseCheckpoint = canReuseByIdentity || canReuseByStructure
        downloadTraceLogger.d {
            "ckpt.execute partId=${part.id} status=${part.status} hasCheckpoint=$hasCheckpoint " +
                "reusable=$canReuseCheckpoint byStructure=$canReuseByStructure " +
                "prevFp=${part.sourceFingerprint} newFp=${inspection.fingerprint} " +
                "prevTotal=${part.totalBytes} newTotal=${inspection.contentLength} " +
                "downloadedBytes=${part.downloadedBytes} hlsSegmentIndex=${part.hlsSegmentIndex}"
        }
        // When the checkpoint cannot be reused, the row is reset, the part's files are deleted,
        // and the local copy is changed to match, so the handler below starts at byte 0 and
        // segment 0 instead of appending to data from a different source.
        if (hasCheckpoint && !canReuseCheckpoint) {
            downloadTraceLogger.w {
                "ckpt.execute partId=${part.id} decision=resetFromBeginning reason=sourceIdentityNotReusable"
            }
            val resetAt = now()
            dao.prepareRetryFromBeginning(
                id = part.id,
                sourceUrl = part.sourceUrl,
                headersJson = part.headersJson,
                sourceFingerprint = inspection.fingerprint,
                now = resetAt,
            )
            // If deletion fails, the row records the error and the exception propagates to the
            // scheduler, while the row itself is already reset.
            try {
                deletePartFiles(part)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                dao.updateFailure(part.id, error.message, now())
                throw error
            }
            part = part.copy(
                protocolType = null,
                mediaFileExt = null,
                status = "QUEUED",
                progress = 0f,
                totalBytes = 0L,
                downloadedBytes = 0L,
                hlsSegmentIndex = 0,
                hlsSegmentCount = 0,
                retryCount = 0,
                errorMessage = null,
                updatedAt = resetAt,
                sourceFingerprint = inspection.fingerprint,
            )
        }
        // Written on every run that gets this far, reused or reset, so the row carries the latest
        // fingerprint, protocol, extension and segment count before downloading starts.
        dao.updateSourceInspection(
            id = part.id,
            sourceFingerprint = inspection.fingerprint,
            protocolType = inspection.protocolType,
            mediaFileExt = inspection.mediaFileExt,
            hlsSegmentCount = inspection.hlsSegmentCount,
            now = now(),
        )

        logger.i { "executeDownload partId=${part.id} handler=${handler::class.simpleName}, DOWNLOADING" }
        dao.updateStatus(part.id, "DOWNLOADING", now())

        // The directory has to exist before the structure marker and the handler's files are
        // written into it.
        val localDir = part.getLocalDir()
        SystemFileSystem.createDirectories(localDir)
        // Records the playlist structure next to the files; structureReuseDecision reads it back
        // when a later run or refresh compares structures.
        persistHlsStructure(part, inspection)

        // Kept mutable so refreshHlsSource can merge headers from a re-inspection into the same
        // map the handler already holds.
        val mutableHeaders = inspectedSource.headers.toMutableMap()
        val context = DownloadContext(
            sourceUrl = resolved.url,
            headers = mutableHeaders,
            localDir = localDir,
            probe = probe,
            hlsSegmentIndex = part.hlsSegmentIndex,
            downloadedBytes = part.downloadedBytes,
            hlsSource = inspectedSource.hlsSource,
            refreshHlsSource = {
                val refreshedResolved = dao.getPart(part.id)?.let {
                    // Re-reads the row so that a URL or credential stored during the download, for
                    // example by a hot swap in performSourceRefresh, is used. If the row is gone,
                    // the original resolution is reused.
                    resolveOrShortCircuit(it, sourceResolver)
                } ?: resolved
                val refreshedSource = sourceInspector.inspect(refreshedResolved)
                mutableHeaders.putAll(refreshedSource.headers)
                refreshedSource.hlsSource
            },
        )

        // Starts at 0, so the first progress callback is always persisted.
        var lastPersistedAt = 0L
        var lastSegmentIndex = part.hlsSegmentIndex
        // For example, after a write at t=10.0s, callbacks every 0.5s are not written again until
        // the one at t=12.0s; later callbacks in between are only kept in memory.
        val persistIntervalMillis = 2_000L
        var latestProgress: DownloadProgress? = null
        var persistedProgress: DownloadProgress? = null
        val result = try {
            handler.download(context) { progress ->
                latestProgress = progress
                lastSegmentIndex = progress.hlsSegmentIndex
                // Progress is written at most once per persistIntervalMillis.
                val persistedAt = now()
                if (persistedAt - lastPersistedAt >= persistIntervalMillis) {
                    lastPersistedAt = persistedAt
                    persistDownloadProgress(part.id, progress, persistedAt)
                    persistedProgress = progress
                }
            }
        } catch (error: DownloadCancellationException) {
            // On pause, keep the latest progress that has not been written yet.
            if (error.reason == DownloadCancellationReason.Paused) {
                // Only the newest progress that differs from the last written one is flushed.
                // NonCancellable lets that write finish even though the coroutine is being
                // cancelled. Other cancellation reasons skip the flush.
                latestProgress?.takeIf { it != persistedProgress }?.let { progress ->
                    withContext(NonCancellable) {
                        persistDownloadProgress(part.id, progress, now())
                    }
                }
            }
            // Rethrown unchanged, so the scheduler sees the cancellation and no status is written
            // here.
            throw error
        }
        when (result) {
        is DownloadResult.Success -> {
            if (result.skippedSegmentIndices.isNotEmpty()) {
                logger.w {
                    "executeDownload COMPLETED_WITH_SKIPPED_SEGMENTS partId=${part.id} " +
                        "indices=${result.skippedSegmentIndices}"
                }
            }
            logger.i { "executeDownload COMPLETED partId=${part.id} bytes=${result.totalBytes} protocol=${result.protocolType}" }
            // For HLS with a known count, the final index is the full count; for example, 120
            // segments gives 120 even if the last callback reported 119. Otherwise the last
            // reported index is kept.
            val finalHlsSegmentIndex = if (result.protocolType == "hls" && inspection.hlsSegmentCount > 0) {
                inspection.hlsSegmentCount
            } else {
                lastSegmentIndex
            }
            // Progress, totals and protocol info are written before the status becomes COMPLETED,
            // so a reader that sees COMPLETED also reads the final numbers.
            dao.updateProgress(
                id = part.id,
                progress = 1f,
                totalBytes = result.totalBytes,
                downloadedBytes = result.totalBytes,
                hlsSegmentIndex = finalHlsSegmentIndex,
                now = now(),
            )
            dao.updateProtocolInfo(
                id = part.id,
                protocolType = result.protocolType,
                mediaFileExt = result.mediaFileExt,
                hlsSegmentCount = inspection.hlsSegmentCount,
                now = now(),
            )
            // Skipped segments are recorded in the error-message field.
            val incompleteMarker = if (result.skippedSegmentIndices.isNotEmpty()) {
                // totalSegments falls back to the final segment index when the inspection had no
                // segment count.
                IncompleteDownloadMarker.build(
                    skippedSegmentIndices = result.skippedSegmentIndices,
                    totalSegments = inspection.hlsSegmentCount.takeIf { it > 0 } ?: finalHlsSegmentIndex,
                    skippedDurationMs = result.skippedDurationMs,
                )
            } else {
                null
            }
            // With no skipped segments this writes null, which clears any earlier text such as a
            // concurrency-wait marker.
            dao.updateErrorMessage(part.id, incompleteMarker, now())
            dao.updateStatus(part.id, "COMPLETED", now())
            dao.updateTaskSize(part.vid, result.totalBytes)
        }

            is DownloadResult.Failed -> {
                logger.w(result.error) { "executeDownload FAILED partId=${part.id} resumable=${result.resumable}" }
                // Resumable errors propagate unchanged. Non-resumable ones become
                // UnrecoverableDownloadException, carrying the original message or a fixed text,
                // and the onResult block in scheduleDownload then records FAILED unless storage
                // counts as full.
                if (result.resumable) throw result.error else throw UnrecoverableDownloadException(
                    result.error.message ?: "unrecoverable download failure"
                )
            }
        }
    }

    /** 根据分P ID 获取当前的播放源 (PlaybackSource), 同时更新最近访问时间 */
    open suspend fun getPlaybackSource(partId: Long): PlaybackSource {
        // A missing part throws IllegalArgumentException, and require throws the same type for any
        // status other than COMPLETED. The task's last-access time is updated only after both
        // checks pass.
        val part = dao.getPart(partId)
            ?: throw IllegalArgumentException("Part not found: $partId")

        require(part.status == "COMPLETED") {
            "Part $partId is not completed (status=${part.status})"
        }

        val vid = part.vid
        dao.updateLastAccessed(vid, now())

        val dir = part.getLocalDir()
        // The protocol chooses the on-disk layout. hls uses the encrypted playlist plus the
        // skipped-segment marker, legacy-hls and legacy-mp4 are plain files, and anything else,
        // including null, is one encrypted file whose extension defaults to mp4, so a null
        // mediaFileExt gives video.mp4.enc.
        return when (part.protocolType) {
            "hls" -> {
                PlaybackSource.EncryptedHls(
                    Path(dir, "playlist.m3u8.enc"),
                    dir,
                    mediaCrypto,
                    HlsSkippedSegmentsMarker.read(dir),
                )
            }
            "legacy-hls" -> {
                PlaybackSource.PlainHls(Path(dir, "hls.m3u8"), dir)
            }
            "legacy-mp4" -> {
                PlaybackSource.PlainFile(Path(dir, "video.mp4"))
            }
            else -> {
                val ext = part.mediaFileExt ?: "mp4"
                PlaybackSource.EncryptedFile(Path(dir, "video.$ext.enc"), mediaCrypto)
            }
        }
    }

    /**
     * 把源探测失败交给引擎处理: 先把新源的 URL 与请求头写库;
     * [SourceProbeFailureAction.HOT_SWAP_URL] 时到此为止, 否则取消当前任务、重新排队并调度下载。
     *
     * @param entity   行的最新快照
     * @param source   探测得到的新源
     * @param action   失败后的处理分支
     */
    private suspend fun handProbeFailureToEngine(
        entity: VideoPartEntity,
        source: ResolvedSource,
        probeFailure: Throwable,
        action: SourceProbeFailureAction,
    ) {
        val partId = entity.id
        val now = now()
        // Headers are encoded with an explicit String-to-String map serializer; an empty map
        // becomes null.
        val headersJson = source.headers.takeIf { it.isNotEmpty() }?.let {
            Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), it)
        }
        downloadTraceLogger.w {
            val probeFailed = getExceptionSimpleName(probeFailure)
            val kind = sourceProbeFailureDisposition(probeFailure)
            "ckpt.refresh partId=$partId status=${entity.status} probeFailed=$probeFailed " +
                    "kind=$kind" +
                    " branch=$action"
        }

        // The fresh URL is written in every branch, so even HOT_SWAP_URL leaves the row with the
        // new URL and headers.
        val freshUrl = source.url
        // ① 刷新库中的源 URL 与请求头
        dao.updateSourceCredential(
            partId = partId,
            url = freshUrl,
            headersJson = headersJson,
            startedAt = now,
        )
        // ② 只换 URL 时不重新排队
        if (action == SourceProbeFailureAction.HOT_SWAP_URL) {
            return
        }
        // In the other branches the running attempt is cancelled before the row is requeued, so
        // the next run starts from the stored URL.
        scheduler.cancel(partId)
        dao.updateStatus(partId, "QUEUED", now)
        scheduleDownload(
            entity.copy(
                url = source.url,
                status = "QUEUED",
                updatedAt = now,
                headersJson = headersJson,
            ),
        )
    }

    /** 仅当分P处于 PAUSED 时, 乐观地把库中状态改为 QUEUED */
    open suspend fun markQueuedOptimistically(partId: Long) {
        val part = dao.getPart(partId) ?: return
        if (part.status != "PAUSED") return
        // Only the row changes; nothing is submitted to the scheduler here.
        dao.updateStatus(partId, "QUEUED", now())
    }

    /**
     * Epoch milliseconds from the system clock; all timestamps this class writes come from here.
     */
    internal fun now(): Long = Clock.System.now().toEpochMilliseconds()

    /** 读库失败退避 → observeForegroundDownloadState 重新订阅 */
    private fun handleForegroundDownloadFailure(cause: Throwable, attempt: Long) {
        // Only logs. attempt is zero-based, so the first failure prints 1.
        logger.w { "observeForegroundDownloadState 读库失败,第 ${attempt + 1} 次,退避后重订阅: $cause" }
    }

    /**
     * Applies a newly resolved source to a part. If inspection throws, sourceProbeFailureAction
     * decides from the error and from whether a run is active: RETHROW propagates the error, and
     * any other action goes to handProbeFailureToEngine. If inspection succeeds, the checkpoint is
     * kept on a strict identity match, a weak identity match (not after FAILED), or an unchanged
     * HLS structure.
     */
    open suspend fun performSourceRefresh(partId: Long, source: ResolvedSource) {
        val original = dao.getPart(partId)
            ?: throw IllegalArgumentException("Part not found: $partId")
        val inspected = try {
            sourceInspector.inspect(source)
        } catch (error: Exception) {
            // Whether a run is active at the moment of failure is part of the input that chooses
            // the action.
            val inProgress = scheduler.isActive(partId)
            val failureAction = sourceProbeFailureAction(error, inProgress)
            if (failureAction == SourceProbeFailureAction.RETHROW) throw error
            handProbeFailureToEngine(original, source, error, failureAction)
            return
        }
        val inspection = inspected.inspection
        val nowMs = now()
        val headers = inspected.headers.takeIf { it.isNotEmpty() }
        val headersJson = headers?.let { Json.encodeToString(it) }
        // The checks run in order, and each later one only when the earlier ones failed, so at
        // most one of the three flags is true.
        val canStrictReuse = canReuseCheckpoint(original, inspection)
        val canWeakReuse = !canStrictReuse &&
            original.status != "FAILED" &&
            canReuseCheckpointWithoutValidator(original, inspection, source.url)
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
            // Every other combination (a changed source, or no active run) stops any running
            // attempt first, because each branch below schedules a new one.
            scheduler.cancel(partId)
        } else {
            logger.d { "refreshSource partId=$partId same source while downloading, hot-swap url only" }
            downloadTraceLogger.d {
                "ckpt.refresh partId=$partId branch=hotSwapUrlOnly" +
                    (if (canIgnoreStructureChange) "ByStructure" else "") +
                    " (已在下传, 不重排)"
            }
            // Only the URL and headers change; the running handler keeps its checkpoint and can
            // pick up the new values when refreshHlsSource re-reads the row.
            dao.updateSourceCredential(partId, source.url, headersJson, nowMs)
            return
        }
        // The log lists weak before strict, but since weak can only be true when strict is false,
        // the order does not change which label is chosen.
        downloadTraceLogger.d {
            "ckpt.refresh partId=$partId branch=" + when {
                canWeakReuse -> "preserveWithoutValidator"
                canStrictReuse -> "preserveStrict"
                canIgnoreStructureChange -> "preserveByStructure"
                else -> "resetFromBeginning"
            }
        }
        // Weak reuse keeps all stored progress, fingerprint and protocol info, and changes only
        // the URL, headers and status.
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
                // Both strict and structure reuse require a fingerprint; requireNotNull throws
                // IllegalArgumentException if the inspection has none.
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
                // Only a structure match rewrites the marker, so the next comparison is made
                // against the new hosts and fingerprint.
                if (canIgnoreStructureChange) {
                    persistHlsStructure(original, inspection)
                }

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

            // Full reset: the row's progress is cleared, the local copy below mirrors it, and then
            // the part's files are removed.
            dao.prepareRetryFromBeginning(
                id = partId,
                sourceUrl = source.url,
                sourceHeadersJson = headersJson,
                sourceFingerprint = inspection.fingerprint,
                updatedAt = nowMs,
            )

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
            // The replacement is scheduled whether or not deletion succeeds; a deletion error is
            // rethrown only after scheduling.
            try {
                deletePartFiles(original)
            } catch (error: Exception) {
                scheduleDownload(replacement)
                throw error
            }
            scheduleDownload(replacement)
        }
    }

    /**
     * Finds the first part of the task with the same episode, quality and player, and returns null
     * when there is none or when it is not a completed part flagged incomplete. Otherwise it
     * cancels the part, removes its files and row, and returns the removed id. Unlike deletePart,
     * file errors propagate with the row still in place, and an empty task is not cleaned up.
     */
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

    /**
     * Any run is cancelled first. A CANCELLED part loses its files and is reset to waiting from
     * the beginning; a FAILED part keeps its checkpoint and only switches to WAITING_CREDENTIAL;
     * parts in any other status are left untouched.
     */
    open suspend fun prepareWaitingDownload(partId: Long) {
        scheduler.cancel(partId)
        val part = dao.getPart(partId) ?: return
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

    /**
     * Removes the row without touching files, unlike deletePart, then drops the task if no parts
     * remain.
     */
    open suspend fun purgeStaleRecord(partId: Long) {
        scheduler.cancel(partId)
        val part = dao.getPart(partId) ?: return
        dao.deletePart(part)
        cleanupEmptyTask(part.vid)
    }

    /**
     * Same as performSourceRefresh.
     */
    open suspend fun refreshSourceAndResume(partId: Long, source: ResolvedSource) {
        performSourceRefresh(partId, source)
    }

    /**
     * The fraction uses bytes when the total is known and positive; for example, 30 MiB of 120 MiB
     * gives 0.25. Otherwise it uses segment index over count, so 12 of 48 also gives 0.25.
     * Otherwise it is 0. A null total is stored as 0.
     */
    suspend fun persistDownloadProgress(
        partId: Long,
        progress: DownloadProgress,
        updatedAt: Long,
    ) {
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
        dao.updateProgress(
            partId,
            fraction,
            progress.downloaded,
            progress.total ?: 0L,
            progress.hlsSegmentIndex,
            updatedAt,
        )
        // A positive segment count marks the row as hls; the extension is passed as null.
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
     * Writes the marker only when the inspection has both a structure and a fingerprint. Failures
     * are logged and not thrown, so a download or refresh continues without the marker.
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

    /**
     * Requeues the part whatever its current status and schedules it. The checkpoint fields are
     * kept, and executeDownload decides whether they are reused.
     */
    open suspend fun resume(partId: Long) {
        val part = dao.getPart(partId) ?: run {
            downloadTraceLogger.w {
                "engine.resume abort partId=$partId reason=partMissing"
            }
            return
        }
        downloadTraceLogger.d {
            "engine.resume begin partId=$partId status=${part.status} " +
                "downloadedBytes=${part.downloadedBytes} hlsSegmentIndex=${part.hlsSegmentIndex}"
        }
        dao.updateStatus(partId, "QUEUED", now())
        scheduleDownload(part.copy(status = "QUEUED"))
    }

    // Polls every 30s for parts paused on a full disk until none are left,
    // then clears the monitor job reference.
    internal suspend fun storageResumeLoop() {
        try {
            while (true) {
                delay(30_000L)
                // The list is re-read on every pass, so parts that were resumed or removed in the
                // meantime drop out.
                val paused = dao.getStorageFullPausedParts("STORAGE_FULL%")
                if (paused.isEmpty()) {
                    // An empty list also reopens the notice latch for the next storage-full
                    // episode.
                    storageFullNoticeActive.value = false
                    break
                }
                resumeStorageFullPausedIfSpaceAvailable(paused)
            }
        } finally {
            // The reference is cleared in finally, after a normal exit or an exception, so
            // ensureStorageMonitorRunning can start a new monitor later.
            storageMonitorMutex.withLock {
                storageMonitorJob = null
            }
        }
    }

    /**
     * Returns Unknown unless both the stored row and the new inspection are hls, and Unknown after
     * a FAILED run unless that failure was an auth rejection. Otherwise it compares against the
     * structure marker saved in the part directory. Each outcome is logged under prefix, which
     * separates execute traces from refresh traces, and the decision is returned unchanged.
     */
    private fun structureReuseDecision(
        partId: Long,
        prefix: String,
        entity: VideoPartEntity,
        inspection: DownloadSourceInspection,
    ): StructureReuseDecision {
        val current = inspection.takeIf { entity.protocolType == "hls" && it.protocolType == "hls" }
            ?: return StructureReuseDecision.Unknown("notHls")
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
                    // Only the first 12 characters of the structure fingerprint are logged.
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

    /**
     * Clears the error message only when it is an offline-pause marker; the status is not changed.
     */
    suspend fun clearOfflinePause(partId: Long) {
        val entity = dao.getPart(partId) ?: return
        if (!DownloadErrorMarkers.isOfflinePaused(entity.errorMessage)) return
        dao.updateErrorMessage(partId, null, now())
        downloadTraceLogger.d { "engine.clearOfflinePause partId=$partId status=${entity.status}" }
    }

    /**
     * Clears the error message only when it is a queued-while-paused marker; the status is not
     * changed.
     */
    suspend fun clearWaitMarkers(partId: Long) {
        val entity = dao.getPart(partId) ?: return
        if (!DownloadErrorMarkers.isQueuedWhilePaused(entity.errorMessage)) return
        dao.updateErrorMessage(partId, null, now())
        downloadTraceLogger.d { "engine.clearWaitMarkers partId=$partId status=${entity.status}" }
    }

    /**
     * Known total: total minus downloaded, floored at 0. HLS without a total: average bytes per
     * finished segment times the segments left, for example 50 MiB over 10 of 40 segments gives 5
     * MiB times 30, which is 150 MiB. Otherwise a fixed 200 MiB.
     */
    fun estimatedRemainingBytes(part: VideoPartEntity): Long {
        return when {
            part.totalBytes > 0L -> (part.totalBytes - part.downloadedBytes).coerceAtLeast(0L)
            part.hlsSegmentCount > 0 && part.hlsSegmentIndex > 0 && part.downloadedBytes > 0L -> {
                // Integer division, so the per-segment average rounds down.
                val averageSegmentBytes = part.downloadedBytes / part.hlsSegmentIndex.toLong()
                (averageSegmentBytes * (part.hlsSegmentCount - part.hlsSegmentIndex).toLong())
                    .coerceAtLeast(0L)
            }
            // Size unknown: assume 200 MiB.
            else -> 200L * 1024L * 1024L
        }
    }

  /**
   * 初始化时恢复进行中的任务.
   */
  suspend fun init() {
    // 1. 找到还没跑完的分 P
    val unfinished = dao.getUnfinishedParts()
    // Each unfinished part is rescheduled with its stored checkpoint, and executeDownload then
    // decides whether that checkpoint is reused.
    for (part in unfinished) {
      // 2. 把它们状态重置为 QUEUED，并重新提交下载
      dao.updateStatus(part.id, "QUEUED", now())
      scheduleDownload(part.copy(status = "QUEUED"))
    }

    // 3. 存在因存储空间不足而暂停的分 P 时，尝试恢复并启动存储监控
    val storageFullPaused = dao.getStorageFullPausedParts("STORAGE_FULL%")
    if (storageFullPaused.isNotEmpty()) {
      // One resume attempt runs right away, and the monitor then keeps polling for parts still
      // short of space.
      resumeStorageFullPausedIfSpaceAvailable()
      ensureStorageMonitorRunning()
    }
  }

  /**
   * Called by the scheduler while a part waits for a slot. It writes the wait marker unless the
   * part is FAILED, COMPLETED or CANCELLED, or already has a storage-full or wait marker.
   */
  suspend fun markConcurrencyWait(partId: Long) {
    val part = dao.getPart(partId) ?: return
    if (part.status == "FAILED" ||
      part.status == "COMPLETED" ||
      part.status == "CANCELLED"
    ) {
      return
    }
    // A storage-full reason takes priority and is never replaced by the wait marker, so the
    // storage monitor can still find the part.
    if (DownloadErrorMarkers.isStorageFull(part.errorMessage)) return
    if (DownloadErrorMarkers.isConcurrencyWait(part.errorMessage)) return
    dao.updateErrorMessage(
      partId = partId,
      errorMessage = "CONCURRENCY_WAIT:同时下载数已满",
      updateTime = now(),
    )
    downloadTraceLogger.d { "engine.markConcurrencyWait partId=$partId status=${part.status}" }
  }

  /**
   * Comes straight from the DAO without error handling; observeForegroundDownloadState adds
   * resubscription on top of it.
   */
  fun observeAllTasks(): Flow<List<VideoTaskWithParts>> =
    dao.observeAllTasks()

  /**
   * flow { emitAll } wraps the DAO flow so that each resubscription after an error collects it
   * again; onObserveTasksError is called for each error before the state mapping resumes.
   */
  fun observeForegroundDownloadState(): Flow<ForegroundDownloadState> =
    flow { emitAll(observeAllTasks()) }
      .resubscribeOnError { error -> onObserveTasksError(error) }
      .map { tasks -> toForegroundDownloadState(tasks) }

  /**
   * Emits null while the row does not exist.
   */
  fun observePartState(partId: Long): Flow<VideoPartState?> =
    dao.observePart(partId).map { entity ->
      entity?.toVideoPartState(partId)
    }

  /**
   * Stops the run through the scheduler, then marks the row PAUSED with the reason cleared.
   */
  suspend fun pause(partId: Long) {
    downloadTraceLogger.d { "engine.pause begin partId=$partId" }
    scheduler.pause(partId)
    dao.pauseClearingReason(partId, now())
    downloadTraceLogger.d { "engine.pause done partId=$partId status=PAUSED" }
  }

  /**
   * Same as pause, but the reason keeps an offline marker, which clearOfflinePause removes later.
   */
  suspend fun pauseForOffline(partId: Long) {
    downloadTraceLogger.d { "engine.pauseForOffline begin partId=$partId" }
    scheduler.pause(partId)
    dao.pauseWithReason(
      partId = partId,
      errorMessage = "OFFLINE_PAUSED:网络断开",
      updateTime = now(),
    )
    downloadTraceLogger.d { "engine.pauseForOffline done partId=$partId status=PAUSED" }
  }

    /**
     * Same as pause, but the reason keeps a recovery-queued marker.
     */
    suspend fun pauseForRecovery(partId: Long) {
        downloadTraceLogger.d {
            "engine.pauseForRecovery begin partId=$partId"
        }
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
     * Sums estimatedRemainingBytes over in-flight parts, so each part of unknown size counts as
     * 200 MiB; for example, two such parts give 400 MiB.
     */
    suspend fun pendingRemainingBytes(): Long =
        dao.getInFlightParts().sumOf { estimatedRemainingBytes(it) }

    /**
     * This and reserveDownloadSlot pass straight through to the scheduler's slot reservation for
     * the part.
     */
    suspend fun releaseDownloadSlotReservation(partId: Long) {
        scheduler.releaseReservation(partId)
    }

    suspend fun reserveDownloadSlot(partId: Long) {
        scheduler.reserve(partId)
    }

    /**
     * Free space is read once and every part is compared against that same figure. For example,
     * two parts with 100 MiB remaining each need 300 MiB, and both resume when 400 MiB is free.
     */
    suspend fun resumeStorageFullPausedIfSpaceAvailable(knownParts: List<VideoPartEntity>? = null) {
        val storageParts = knownParts ?: dao.getStorageFullPausedParts("STORAGE_FULL%")
        if (storageParts.isEmpty()) {
            storageFullNoticeActive.value = false
            return
        }

        val usableSpace = storageManager.getAvailableSpace()
        storageParts.forEach { part ->
            // Remaining bytes plus 200 MiB of headroom must fit before a part is resumed
            val required = estimatedRemainingBytes(part) + 200L * 1024L * 1024L
            // A part that does not fit stays paused for the monitor's next pass.
            if (usableSpace >= required) {
                downloadTraceLogger.d {
                    "engine.storageFull resume partId=${part.id} usable=$usableSpace needed=$required"
                }
                resume(part.id)
            }
        }
        // The latch is cleared only when the database shows no storage-full parts after the
        // resumes.
        if (dao.getStorageFullPausedParts("STORAGE_FULL%").isEmpty()) {
            storageFullNoticeActive.value = false
        }
    }

    /**
     * Changes the limit on the gate passed in at construction, which the scheduler was also given.
     */
    suspend fun updateDownloadConcurrencyLimit(limit: Int) {
        downloadConcurrencyGate.updateLimit(limit)
    }

    /** Bytes still to download for the parts in flight (the estimate of pendingRemainingBytes). */
    suspend fun activeRemainingBytes(): Long = pendingRemainingBytes()
}

private data class PreparedBrowserContext(
    val headers: Map<String, String>,
    val rejectCookies: Boolean = false,
)

private data class ContextCandidateResult(
    val preparedContext: PreparedBrowserContext?,
    val failure: String? = null,
)
