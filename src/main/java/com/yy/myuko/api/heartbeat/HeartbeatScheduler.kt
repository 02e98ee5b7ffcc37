/*
 * Runs a heartbeat loop on a coroutine: after each interval it posts through the client and passes
 * the returned key and config versions to the bootstrap manager, logging whether that triggered
 * anything. Only the first start call launches the loop, and any failure inside a tick is logged
 * while the loop keeps going.
 */
package com.yy.myuko.api.heartbeat

import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.core.platform.logger
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// ════════════════════════════════════════════════════════════════════════════
//  HeartbeatScheduler —— 协程循环跑心跳
// ════════════════════════════════════════════════════════════════════════════

/**
 * 固定间隔跑心跳，命中版本差则触发 [BootstrapManager.reBootstrapIfStale]。
 *
 * 循环节奏用 `scope.launch + while(isActive) delay()`，默认作用域为
 * SupervisorJob，进程被杀就停。
 *
 * **网络异常处理**：单次失败静默吃掉、打 warn log 即可，下次 tick 重试，不 rethrow。
 *
 * **生命周期**：[start] 只接受第一次调用，幂等；不支持 stop。
 */
class HeartbeatScheduler(
    private val client: HeartbeatClient,
    private val bootstrapManager: BootstrapManager,
    private val intervalMs: Long,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob()),
) {

    /**
     * Atomic, so two threads calling start at the same moment still launch only one loop.
     */
    private val started = atomic(false)
    private val tickJob = atomic<Job?>(null)
    private val log = logger("HeartbeatScheduler")

    /** 启动循环心跳。幂等：多次调用只第一次生效。 */
    fun start() {
        // compareAndSet changes false to true only once, so every later call sees true and returns
        // without launching a second loop.
        if (!started.compareAndSet(false, true)) return
        tickJob.value = scope.launch {
            // 每次先等 [intervalMs] 再跑一次心跳。
            // 用 while(isActive) 而不是 while(true)，scope cancel 能立即退出。
            while (isActive) {
                // The delay comes before the request, so the first heartbeat fires a full interval
                // after start (30000 ms for an intervalMs of 30000). Because the delay sits
                // outside the try, cancellation during the wait ends the loop.
                delay(intervalMs)
                try {
                    val resp = client.post()
                    // The result is used only in the debug log below.
                    val triggered = bootstrapManager.reBootstrapIfStale(
                        resp.encryptKeyVersion,
                        resp.configVersion,
                    )
                    log.d {
                        "tick: srvKeyVer=${resp.encryptKeyVersion} " +
                            "srvConfigVer=${resp.configVersion} " +
                            "triggered=$triggered"
                    }
                } catch (e: HeartbeatHttpStatusException) {
                    // HTTP 状态码错误：只记录状态码
                    log.w { "心跳一次失败 status=${e.status}，下个 tick 重试" }
                } catch (e: Throwable) {
                    // 其他异常：静默吃掉，单次失败不影响后续 tick
                    log.w(e) { "心跳一次失败，下个 tick 重试" }
                }
            }
        }
    }
}
