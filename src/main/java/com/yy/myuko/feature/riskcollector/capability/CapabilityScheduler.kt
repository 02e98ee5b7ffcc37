/*
 * Runs capability rounds on a timer and saves the batch version after each successful one. start
 * owns a single loop, and onForeground can slip in an extra round. Both paths reach runRound,
 * whose mutex keeps rounds from overlapping and guards the success and failure markers.
 */
package com.yy.myuko.feature.riskcollector.capability

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 能力任务调度：启动后先等 [initialDelayMs]（冷启 60s）跑一轮，之后每 [refreshIntervalMs] 一轮；
 * 一轮出错则 [retryIntervalMs] 后重试。回到前台时（[onForeground]）若距上一轮成功已满一个周期或上一轮失败，补跑一轮。
 * 批次版本在成功一轮后存入 [versionStore]。
 */
class CapabilityScheduler(
    private val engine: CapabilityPluginEngine,
    private val versionStore: CapabilityVersionStore,
    private val refreshIntervalMs: Long,
    private val retryIntervalMs: Long,
    private val onRun: (CapabilityRunOutcome) -> Unit = {},
    private val initialDelayMs: Long = 60_000L,
    private val nowMs: () -> Long = System::currentTimeMillis,
) {
    private val mutex = Mutex()
    private var job: Job? = null

    @Volatile
    private var lastSuccessMs: Long? = null

    @Volatile
    private var lastFailed = false

    fun start(scope: CoroutineScope) {
        // A start while the loop is still active does nothing.
        if (job?.isActive == true) return
        job = scope.launch {
            delay(initialDelayMs)
            while (isActive) {
                val ok = runRound()
                delay(if (ok) refreshIntervalMs else retryIntervalMs)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    suspend fun onForeground() {
        if (job?.isActive != true) return
        val last = lastSuccessMs
        // Before any round ends, both markers are unset, so nothing runs here. With a one-hour
        // interval and a success at T, returning at T+1h runs a round without resetting the loop's
        // delay.
        if (lastFailed || (last != null && nowMs() - last >= refreshIntervalMs)) runRound()
    }

    /** 跑一轮并返回是否成功（主开关关与无新批次都算成功）。 */
    private suspend fun runRound(): Boolean = mutex.withLock {
        val outcome = engine.runOnce(versionStore.lastVersion())
        when (outcome) {
            is CapabilityRunOutcome.Ran -> versionStore.saveVersion(outcome.version)
            else -> Unit
        }
        val ok = outcome !is CapabilityRunOutcome.Error
        lastFailed = !ok
        if (ok) lastSuccessMs = nowMs()
        // A throwing callback is swallowed, so it cannot change the round's result or stop the
        // loop.
        runCatching { onRun(outcome) }
        ok
    }
}
