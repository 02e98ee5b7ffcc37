/*
 * Runs one slot's connect-and-serve loop until its scope is cancelled. Non-primary slots first
 * wait until upCount reaches 1, then every slot fetches a session key, opens a link in the io
 * context and passes it to serveLink. After each round the slot backs off before trying again.
 * Only slot 0 drives grace, counts missing keys and fails pending calls.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/** 一条链接的连接+服务循环：拿 session_key → 建链 → serveLink → 断链退避重连。 */
internal suspend fun RdicLinkPool.linkLoop(slot: Int): Unit = coroutineScope {
    // Used only by slot 0 and reset once a key arrives; the exact match on 10 means a streak emits
    // one signal, not one per later miss.
    var consecutiveUnavailable = 0
    val primary = slot == 0
    while (isActive) {
        // 副链（slot≠0）先等待 upCount 满足条件再建链。
        if (!primary) {
            upCount.first { it >= 1 }
        }
        val key = sessionKey()
        if (key == null) {
            // session key 缺失：不建链，退避重试；首链连续第 10 次缺失时发出信号。
            if (primary && ++consecutiveUnavailable == 10) {
                RdicChannelSignals.emit {
                    RdicChannelSignal(
                        kind = RdicChannelSignalKind.CONNECT_FAILED,
                        detail = "session_key_unavailable",
                    )
                }
            }
            delay(reconnectBackoffMs)
            continue
        }
        if (primary) grace.onConnectAttempt()
        consecutiveUnavailable = 0
        // 建链异常按失败（null）处理，取消照常抛出。
        val link = try {
            withContext(io) { openLink(key, slot) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        if (link == null) {
            // Runs for every slot, but its upgraded result is only acted on for slot 0.
            val upgraded = onLinkConnectFailed()
            // 仅首链：升档且 grace 允许时，让全部 pending 以断链失败，并发出连接失败信号。
            if (primary && upgraded && grace.shouldFailPending()) {
                // Wrapped so that a throwing failAll cannot skip the signal or end the loop.
                runCatching {
                    pending.failAll(
                        RdicTransportException("rdic transport disconnected", midWriteConsumed = false),
                    )
                }
                RdicChannelSignals.emit {
                    RdicChannelSignal(
                        kind = RdicChannelSignalKind.CONNECT_FAILED,
                        detail = "loopback_connect_failed",
                    )
                }
            }
        } else {
            // Once serveLink returns, the loop falls through to the backoff and reconnects.
            serveLink(slot, link)
        }
        // Lets a cancelled scope leave without waiting out the backoff.
        if (!isActive) break
        // Slot 0 lets grace derive the delay from reconnectBackoffMs; other slots use it
        // unchanged.
        delay(if (primary) grace.retryDelayMs(reconnectBackoffMs) else reconnectBackoffMs)
    }
}
