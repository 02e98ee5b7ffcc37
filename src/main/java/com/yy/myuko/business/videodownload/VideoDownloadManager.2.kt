package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import com.yy.myuko.feature.storagemanager.StorageManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.files.SystemFileSystem

/**
 * 视频下载入口。统一维护视频任务、分段/HLS 状态、调度和存储空间。
 */
open class VideoDownloadManager internal constructor(
    private val dao: VideoDownloadDao,
    private val scheduler: DownloadScheduler,
    private val storageManager: StorageManager,
    private val scope: CoroutineScope,
    private val logger: Logger,
) {
    private var storageMonitorJob: Job? = null
    private val storageMonitorMutex = Mutex()

    /**
     * 检查已完成的 HLS 分段在本地是否齐全，缺失时写入错误信息。
     */
    open suspend fun auditCompletedHlsIntegrity() {
        val completed =
            try {
                dao.listCompletedParts()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch below does not swallow it.
                throw e
            } catch (e: Exception) {
                logger.w(e) { "auditCompletedHlsIntegrity list failed" }
                // If the list cannot be read, the whole audit ends with only a warning.
                return
            }
        for (part in completed) {
            if (part.protocolType != "hls") continue
            if (part.hlsSegmentCount <= 0) continue
            // Parts that already carry an error are skipped, so the audit never overwrites an
            // earlier message.
            if (!part.errorMessage.isNullOrBlank()) continue
            val local =
                try {
                    SystemFileSystem.list(getLocalDir(part)).count { p ->
                        val n = p.name
                        n.startsWith("segment_") && n.endsWith(".ts.enc")
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // An unreadable directory skips only this part and leaves it unflagged.
                    continue
                }
            if (local >= part.hlsSegmentCount) continue
            // For example, 10 expected segments with 7 local files gives missing=3.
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
        val remainingParts = dao.getPartsForTask(vid)
        // The task is kept while any part still belongs to it.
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
        // A running download is cancelled before its files and record are removed.
        scheduler.cancel(partId)
        val part = dao.getPart(partId) ?: return
        // A failed file deletion still lets the record deletion go ahead.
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
        // The outer launch is needed because withLock suspends and this function does not.
        scope.launch {
            storageMonitorMutex.withLock {
                // A monitor is started only when none exists or the previous one has finished. The
                // mutex keeps concurrent calls from launching two monitors.
                if (storageMonitorJob == null || storageMonitorJob?.isActive == false) {
                    storageMonitorJob =
                        scope.launch {
                            runStorageMonitor()
                        }
                }
            }
        }
    }
}
