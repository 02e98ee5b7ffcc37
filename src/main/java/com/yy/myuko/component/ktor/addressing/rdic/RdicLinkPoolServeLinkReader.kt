/*
 * Reads response events from one link until receive throws or the scope is cancelled, matching
 * each token against the shared in-flight map under inFlightLock. Every event goes to responseBus,
 * even without a matching record. A matched record returns one permit to slots and gives the
 * write-to-response latency. The finally block runs serveLinkShutdown on every exit.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

/**
 * serveLink 的读协程：逐条接收响应事件，刷新活跃时间，在锁内摘除对应 in-flight 记录并转发到 responseBus；
 * 退出时（含异常）执行 shutdown。
 */
internal suspend fun CoroutineScope.serveLinkReader(
    link: RdicLink,
    pool: RdicLinkPool,
    activity: RdicLinkPool.Activity,
    inFlightLock: Mutex,
    inFlight: HashMap<String, Pair<String, Long>>,
    slots: Semaphore,
    slot: Int,
    state: RdicLinkPool.LinkState,
    stop: CompletableDeferred<Unit>,
) {
    try {
        while (isActive) {
            val event = link.receive()
            // One timestamp feeds both the activity mark and the latency.
            val nowAbs = pool.nowMs()
            activity.lastMs = nowAbs
            // Records are (op, write time); removal under the lock matches a token once, so a
            // duplicate response releases no second permit.
            val rec = inFlightLock.withLock {
                inFlight.remove(event.token)
            }
            pool.responseBus.emit(event)
            if (rec != null) {
                runCatching { slots.release() }
                // For example, a record written at 10000 and answered at 13500 gives 3500, which
                // is over the limit and gets logged.
                val writeToRespMs = nowAbs - rec.second
                // 写入到响应超过 3s 时记一条慢调用日志。
                if (writeToRespMs > 3000L) {
                    pool.log(
                        "rdic_call_slow op=${rec.first} token=${event.token} write_to_resp_ms=$writeToRespMs conn=$slot",
                    )
                }
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so the parent sees the cancellation; finally still shuts the link down.
        throw e
    } catch (e: Throwable) {
        // 其余异常只结束读循环。
    } finally {
        serveLinkShutdown(state, stop, link, pool, slots)
    }
}
