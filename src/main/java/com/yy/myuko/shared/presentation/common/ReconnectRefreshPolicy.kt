/*
 * Retries a cache-first page refresh after the network returns, with one worker job at a time.
 * Network, stale-mark and visibility callbacks either start the worker or set a pending flag; the
 * worker walks a delay list, rechecking online, visible and stale state before each refreshOnce
 * call, and stops on the first success.
 */
package com.yy.myuko.shared.presentation.common

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Cache-first 页面的全局网络恢复兜底策略。
 *
 * 网络恢复时若页面不可见，只把“需要恢复”置为 pending；等页面重新可见或被标记为 stale 后，
 * 再启动同一个唯一的重试 worker。
 */
class ReconnectRefreshPolicy(
    private val page: String,
    private val scope: CoroutineScope,
    private val isOnline: () -> Boolean,
    private val isVisible: () -> Boolean,
    private val isStale: () -> Boolean,
    private val isRefreshInFlight: () -> Boolean,
    private val refreshOnce: suspend () -> Boolean,
    private val log: (String) -> Unit,
    private val networkBackoffMillis: List<Long> = DEFAULT_NETWORK_BACKOFF_MS,
    private val visibleRetryMillis: List<Long> = DEFAULT_VISIBLE_RETRY_MS,
) {
    enum class Trigger(val logName: String) {
        NetworkRestored("network_restored"),
        Foreground("foreground"),
        Visible("visible"),
    }

    /**
     * Replaced only by compare-and-set against the value start read, so concurrent starts launch
     * one worker.
     */
    private val runJob = atomic<Job?>(null)
    /**
     * Cleared when a worker starts or is already running, or when a visible check finds a fresh
     * cache and no refresh.
     */
    private val pendingRestore = atomic(false)

    /** 网络恢复时调用。 */
    fun onNetworkRestored() {
        if (!isVisible()) {
            markPending("invisible")
        } else if (isStale()) {
            start(Trigger.NetworkRestored)
        } else if (isRefreshInFlight()) {
            // Fresh cache but a refresh is running: keep the restore pending for a later stale
            // mark or visible call.
            pendingRestore.value = true
        }
    }

    /**
     * 缓存被标记为 stale 后调用：若有待恢复的 pending 且在线、可见，立即启动重试，
     * 不必等下一次网络事件。
     */
    fun onStaleMarked() {
        if (pendingRestore.value && isOnline() && isVisible()) {
            start(Trigger.NetworkRestored)
        }
    }

    /** 页面变可见、从后台回前台或网络恢复瞬态跨过可见性时调用。 */
    fun onVisible(trigger: Trigger, restoreTransitionEnded: Boolean = false) {
        if (!isVisible() || !isOnline()) return
        // With restoreTransitionEnded, act only if a restore is pending.
        val shouldHandle = !restoreTransitionEnded || pendingRestore.value
        if (!shouldHandle) return
        if (isStale()) {
            start(trigger)
        } else if (!isRefreshInFlight()) {
            pendingRestore.value = false
        }
    }

    private fun start(trigger: Trigger) {
        val current = runJob.value
        if (current?.isActive == true) {
            pendingRestore.value = false
            return
        }

        val delays = when (trigger) {
            Trigger.NetworkRestored -> networkBackoffMillis
            // Delays precede each attempt: with defaults, visible triggers wait 0, 2000, 4000 ms
            // and network restore 2000, 4000, 8000 ms.
            Trigger.Foreground, Trigger.Visible -> listOf(0L) + visibleRetryMillis
        }
        // 先以 LAZY 创建并经 CAS 发布 job，再启动；CAS 失败说明已有别的 worker，
        // 取消本次创建的 job。
        val job = scope.launch(start = CoroutineStart.LAZY) { run(trigger, delays) }
        if (runJob.compareAndSet(current, job)) {
            pendingRestore.value = false
            job.start()
        } else {
            job.cancel()
        }
    }

    private suspend fun run(trigger: Trigger, delays: List<Long>) {
        delays.forEachIndexed { index, delayMs ->
            if (delayMs > 0) delay(delayMs)
            // Going offline ends the run without setting pending.
            if (!isOnline()) return
            if (!isVisible()) {
                markPending("invisible")
                return
            }
            if (!isStale()) {
                if (isRefreshInFlight()) pendingRestore.value = true
                return
            }

            val ok = refreshOnce()
            log("reconnect_refresh page=$page trigger=${trigger.logName} result=${if (ok) "ok" else "fail"} attempt=${index + 1}")
            // A failure moves to the next delay; after the last entry the worker ends without
            // setting pending.
            if (ok) return
        }
    }

    private fun markPending(reason: String) {
        // Only the false-to-true change logs, so repeated invisible events give one line.
        if (!pendingRestore.getAndSet(true)) {
            log("reconnect_refresh page=$page trigger=${Trigger.NetworkRestored.logName} result=pending reason=$reason")
        }
    }

    companion object {
        val DEFAULT_NETWORK_BACKOFF_MS = listOf(2_000L, 4_000L, 8_000L)
        val DEFAULT_VISIBLE_RETRY_MS = listOf(2_000L, 4_000L)
    }
}
