package com.yy.myuko.business.videodownload

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskWithParts
import com.yy.myuko.business.videodownload.task.DownloadScheduler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class VideoDownloadManager(
  private val dao: VideoDownloadDao,
  private val scheduler: DownloadScheduler,
) {
  /**
   * 初始化时恢复进行中的任务.
   */
  suspend fun init() {
    // 1. 找到还没跑完的分 P
    val unfinished = dao.getUnfinishedParts()
    for (part in unfinished) {
      // 2. 把它们状态重置为 QUEUED，并重新提交下载
      dao.updateStatus(part.id, "QUEUED", now())
      // Pass a copy with the new status, because part was read before the update and still holds
      // the old one.
      scheduleDownload(part.copy(status = "QUEUED"))
    }

    // 3. 存在因存储空间不足而暂停的分 P 时，尝试恢复并启动存储监控
    val storageFullPaused = dao.getStorageFullPausedParts("STORAGE_FULL%")
    // Storage resume and monitoring start only when storage-full parts exist.
    if (storageFullPaused.isNotEmpty()) {
      resumeStorageFullPausedIfSpaceAvailable()
      ensureStorageMonitorRunning()
    }
  }

  suspend fun markConcurrencyWait(partId: Long) {
    val part = dao.getPart(partId) ?: return
    // Finished, failed and cancelled parts keep their status and message untouched.
    if (part.status == "FAILED" ||
      part.status == "COMPLETED" ||
      part.status == "CANCELLED"
    ) {
      return
    }
    // Never overwrite an existing storage-full or concurrency-wait reason with this one; an
    // unchanged concurrency-wait message also needs no second write.
    if (DownloadErrorMarkers.isStorageFull(part.errorMessage)) return
    if (DownloadErrorMarkers.isConcurrencyWait(part.errorMessage)) return
    dao.updateErrorMessage(
      partId = partId,
      errorMessage = "CONCURRENCY_WAIT:同时下载数已满",
      updateTime = now(),
    )
    downloadTraceLogger.d { "engine.markConcurrencyWait partId=$partId status=${part.status}" }
  }

  fun observeAllTasks(): Flow<List<VideoTaskWithParts>> =
    dao.observeAllTasks()

  /**
   * Wrapping in flow { } gives resubscribeOnError a cold flow it can collect again after an error.
   */
  fun observeForegroundDownloadState(): Flow<ForegroundDownloadState> =
    flow { emitAll(observeAllTasks()) }
      .resubscribeOnError { error -> onObserveTasksError(error) }
      .map { tasks -> toForegroundDownloadState(tasks) }

  fun observePartState(partId: Long): Flow<VideoPartState?> =
    dao.observePart(partId).map { entity ->
      entity?.toVideoPartState(partId)
    }

  suspend fun pause(partId: Long) {
    downloadTraceLogger.d { "engine.pause begin partId=$partId" }
    scheduler.pause(partId)
    // Unlike pauseForOffline, a manual pause clears any stored reason.
    dao.pauseClearingReason(partId, now())
    downloadTraceLogger.d { "engine.pause done partId=$partId status=PAUSED" }
  }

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

}
