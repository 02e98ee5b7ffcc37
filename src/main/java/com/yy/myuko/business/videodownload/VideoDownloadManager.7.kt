package com.yy.myuko.business.videodownload

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import kotlinx.coroutines.delay

open class VideoDownloadManager(
    private val dao: VideoDownloadDao,
    private val logger: Logger,
    private val scheduler: DownloadScheduler,
) {
    internal companion object {
        const val MAX_RETRIES = 10
        const val MAX_BACKOFF_MS = 60000L
        const val FAILURE_REASON_STORAGE_FULL = "存储空间不足"
    }

    open suspend fun resume(partId: Long) {
        // An unknown part id is only logged; nothing is queued.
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
        // Status is persisted as QUEUED first and the in-memory copy is made to match before
        // submitting.
        dao.updateStatus(partId, "QUEUED", now())
        scheduleDownload(part.copy(status = "QUEUED"))
    }

    private suspend fun scheduleDownload(part: VideoPartEntity) {
        logger.d { "scheduleDownload submit partId=${part.id} vid=${part.vid} ep=${part.episodeNum}" }
        downloadTraceLogger.d {
            "engine.schedule submit partId=${part.id} ep=${part.episodeNum} " +
                "status=${part.status} downloadedBytes=${part.downloadedBytes} " +
                "hlsSegmentIndex=${part.hlsSegmentIndex}"
        }
        // Each attempt is run by part id only; the loop ends only on success, a recorded failure
        // or cancellation.
        scheduler.submit(part.id) {
            var attempt = 0
            while (true) {
                try {
                    executeDownload(part.id)
                    break
                } catch (e: UnrecoverableDownloadException) {
                    logger.e(e) { "download unrecoverable partId=${part.id}, giveup immediately" }
                    // A disk-full cause overrides the exception message with the fixed
                    // storage-full reason.
                    val msg = if (StorageFullFailure.matches(e) || isCausedByDiskFull(e)) {
                        FAILURE_REASON_STORAGE_FULL
                    } else e.message
                    dao.updateFailure(part.id, msg, now())
                    break
                } catch (e: SourceAuthRejectedException) {
                    logger.e(e) {
                        "download source auth rejected partId=${part.id} " +
                            "http=${e.httpStatus} detail=${e.detail}, giveup immediately"
                    }
                    dao.updateFailure(
                        part.id,
                        SourceAuthRejectedException.failureReason(e.httpStatus),
                        now(),
                    )
                    break
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Storage-full is checked before the attempt counter, so a full disk fails at
                    // once instead of burning retries.
                    if (
                        StorageFullFailure.matches(e) ||
                        isCausedByDiskFull(e)
                    ) {
                        logger.e(e) {
                            "download storage full partId=${part.id}, giveup immediately"
                        }
                        dao.updateFailure(part.id, FAILURE_REASON_STORAGE_FULL, now())
                        break
                    }

                    attempt++
                    if (attempt >= MAX_RETRIES) {
                        logger.e(e) { "download giveup partId=${part.id} after $attempt attempts" }
                        dao.updateFailure(part.id, e.message, now())
                        break
                    }
                    // 退避时长按本次失败前的尝试次数计算
                    val backoffMs = minOf((1L shl (attempt - 1)) * 1000L, MAX_BACKOFF_MS)
                    logger.w(e) { "download attempt=$attempt failed partId=${part.id}, retry in ${backoffMs}ms" }
                    delay(backoffMs)
                } catch (e: Error) {
                    // 链接 / 初始化失败不是网络暂断——原地重试只会刷屏并最终 giveup，必须快速失败。
                    logger.e(e) { "download fatal linkage/init error partId=${part.id}, giveup immediately" }
                    dao.updateFailure(part.id, "native/link error: ${e.message}", now())
                    break
                }
            }
        }
    }

}
