/*
 * Starts or stops the download foreground service from one process-wide observer, set up by the
 * first call to ensureObserving. It first restores the saved time-limit flag. It then runs two
 * collectors on one main-thread scope. One clears the flag whenever the lifecycle reaches STARTED.
 * The other combines download activity with the service's running and exhausted state to decide
 * between start, stop or no action.
 */
package com.yy.myuko.application.download

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.yy.myuko.business.videodownload.VideoDownloadManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * 应用进程内下载前台服务状态监听的挂载点。
 *
 * 监听方式（拆分为两路 collector）：
 *   1. 生命周期进入前台时，调用 [DownloadForegroundService.clearTimeLimitExhausted] 清除 flag；
 *   2. [VideoDownloadManager.observeForegroundDownloadState] combine
 *      DownloadForegroundService.isRunning 与 DownloadForegroundService.timeLimitExhausted，
 *      据此启动或停止前台服务。
 */
object DownloadForegroundStarter {

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other, and Main.immediate
     * runs service start and stop calls on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @Volatile
    private var observing = false

    /**
     * 只有首次调用生效；已经注册过就直接返回，避免产生多组 collect job。
     */
    fun ensureObserving(
        context: Context,
        manager: VideoDownloadManager,
        lifecycle: Lifecycle,
    ) {
        // The lock-free read is a fast path; the re-check inside synchronized stops two concurrent
        // first callers from both launching collectors.
        if (observing) return
        synchronized(this) {
            if (observing) return
            observing = true
        }
        val appContext = context.applicationContext
        // 进程重启后恢复 time-limit 标志到内存态。
        DownloadForegroundService.restoreTimeLimitExhausted(appContext)
        scope.launch {
            lifecycle.currentStateFlow
                .map { it.isAtLeast(Lifecycle.State.STARTED) }
                .distinctUntilChanged()
                .collect(TimeLimitClearCollector(appContext))
        }
        scope.launch {
            val domainFlow = manager.observeForegroundDownloadState().map { it.hasActive }
            combine(
                domainFlow,
                DownloadForegroundService.isRunning,
                DownloadForegroundService.timeLimitExhausted,
            ) { active, running, exhausted ->
                // true：需要启动；false：需要停止；null：保持现状
                when {
                    // Example: active=true, running=false, exhausted=false starts the service;
                    // with exhausted=true nothing happens until the flag is cleared.
                    active && !running && !exhausted -> true
                    // Stopping ignores the exhausted flag: the service is stopped whenever no
                    // download is active and it is running.
                    !active && running -> false
                    else -> null
                }
            }.collect { shouldRun ->
                when (shouldRun) {
                    true -> DownloadForegroundService.start(appContext)
                    false -> DownloadForegroundService.stop(appContext)
                    // For example, active and already running gives null, so start is not called
                    // again.
                    null -> Unit
                }
            }
        }
    }
}
