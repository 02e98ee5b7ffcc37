/*
 * Drives risk collection cycles. The loop from start and any round triggered by onForeground both
 * call runCycle, whose mutex keeps cycles from overlapping and guards the shared success time and
 * failure flag. A cycle's boolean result picks the next loop delay and decides whether a later
 * foreground return runs a catch-up cycle.
 */
package com.yy.myuko.feature.riskcollector.dynscript

import com.yy.myuko.feature.riskcollector.DefaultRiskCollectorEngine
import com.yy.myuko.feature.riskcollector.RiskCollectContext
import com.yy.myuko.feature.riskcollector.RiskCycleResult
import com.yy.myuko.feature.riskcollector.RiskHotUpdater
import com.yy.myuko.feature.riskcollector.RiskScriptStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 风控采集调度：启动后等 [initialDelayMillis]（冷启 60s）跑一轮，之后每 [cycleMillis] 一轮，失败 [retryMillis] 后重试。
 * 一轮 = 取全局版本 → 热更新脚本 → 有脚本时采集上报，结果交 [onCycle]。无脚本（未下发或验签不过）算成功，不采集。
 * 回到前台（[onForeground]）时，距上一轮成功已满一个周期或上一轮失败则补跑。
 */
class RiskCollectorScheduler(
    private val hotUpdater: RiskHotUpdater,
    private val engine: DefaultRiskCollectorEngine,
    private val store: RiskScriptStore,
    private val globalVersion: suspend () -> Long,
    private val context: suspend () -> RiskCollectContext,
    private val cycleMillis: Long,
    private val retryMillis: Long,
    private val onCycle: (RiskCycleResult) -> Unit = {},
    private val initialDelayMillis: Long = 60_000L,
    private val nowMillis: () -> Long = System::currentTimeMillis,
) {
    private val mutex = Mutex()
    private var job: Job? = null

    @Volatile
    private var lastSuccess: Long? = null

    @Volatile
    private var lastFailed = false

    fun start(scope: CoroutineScope) {
        // A start while the loop is active does nothing.
        if (job?.isActive == true) return
        job = scope.launch {
            delay(initialDelayMillis)
            while (isActive) {
                delay(if (runCycle()) cycleMillis else retryMillis)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    suspend fun onForeground() {
        if (job?.isActive != true) return
        val last = lastSuccess
        // With no finished cycle yet and no failure, nothing runs here.
        if (lastFailed || (last != null && nowMillis() - last >= cycleMillis)) runCycle()
    }

    private suspend fun runCycle(): Boolean = mutex.withLock {
        val ok = try {
            val hasScript = hotUpdater.refresh(globalVersion())
            val script = store.current()
            // Without a refreshed script or a stored one, the cycle counts as a success and
            // onCycle is not called.
            if (!hasScript || script == null) {
                true
            } else {
                val result = engine.runCycle(script, context())
                runCatching { onCycle(result) }
                // Only a result with no error counts as a success; a throwing onCycle is ignored.
                result.error == null
            }
        } catch (ce: CancellationException) {
            // Cancellation, for example from stop, is rethrown so it ends the coroutine instead of
            // being counted as a failed cycle.
            throw ce
        } catch (t: Throwable) {
            false
        }
        lastFailed = !ok
        if (ok) lastSuccess = nowMillis()
        ok
    }
}
