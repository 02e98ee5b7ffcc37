/*
 * Wraps a ProxySelector so that proxies which recently failed are skipped for a cooldown window,
 * while a direct connection always stays as the last choice. connectFailed stores a failure time
 * per address, and select filters the delegate's list against those times. A null delegate, a
 * delegate exception, an empty list or an all-cooling list gives direct only. The default clock is
 * derived from nanoTime and can be injected for tests.
 */
package com.yy.myuko.app.tinker

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * 把 select/connectFailed 包一层：连接失败的代理在 COOLDOWN_MS 内跳过，结果里总保留直连兜底；
 * delegate 异常或没有可用代理时直连。
 */
internal class FallbackProxySelector(
    private val delegate: ProxySelector?,
    private val nowMs: () -> Long = { System.nanoTime() / 1_000_000 },
    private val onProxyFailed: (SocketAddress, IOException?) -> Unit = { _, _ -> },
) : ProxySelector() {
    companion object {
        private val DIRECT_ONLY = listOf(Proxy.NO_PROXY)
        const val COOLDOWN_MS = 60_000L
    }

    /** address → 上次失败时刻（毫秒）。select 前用它跳过冷却中的坏代理源。 */
    private val failedProxies = ConcurrentHashMap<SocketAddress, Long>()

    private fun isCoolingDown(
        address: SocketAddress?,
        nowMs: Long,
    ): Boolean {
        if (address == null) return false
        val failedAt = failedProxies[address] ?: return false
        // Example: a failure at 1000 with now at 61000 gives a gap of 60000, which is not under
        // the cooldown, so the entry expires.
        if (nowMs - failedAt < COOLDOWN_MS) return true
        // The two-argument remove deletes only if the timestamp is unchanged, so a newer
        // concurrent failure is kept.
        failedProxies.remove(address, failedAt)
        return false
    }

    override fun connectFailed(
        uri: URI?,
        sa: SocketAddress?,
        ioe: IOException?,
    ) {
        if (sa != null) {
            val now = nowMs()
            // put always refreshes the timestamp, so each repeated failure restarts the cooldown.
            val lastFailure = failedProxies.put(sa, now)
            // The callback fires only for a first failure or one after a full cooldown gap, not
            // for repeats within the window.
            if (lastFailure == null || now - lastFailure >= COOLDOWN_MS) {
                onProxyFailed(sa, ioe)
            }
        }
        // Delegate callback errors are swallowed so they never reach the connecting client.
        try {
            delegate?.connectFailed(uri, sa, ioe)
        } catch (_: Exception) {
            // delegate 回调失败忽略。
        }
    }

    override fun select(uri: URI?): List<Proxy> {
        val proxies =
            try {
                delegate?.select(uri).orEmpty()
            } catch (_: Exception) {
                // delegate 异常时直连。
                return DIRECT_ONLY
            }
        if (proxies.isEmpty()) return DIRECT_ONLY

        val now = nowMs()
        // DIRECT entries are never filtered, and a proxy with a null address never counts as
        // cooling.
        val usable = proxies.filter { it.type() == Proxy.Type.DIRECT || !isCoolingDown(it.address(), now) }
        if (usable.isEmpty()) return DIRECT_ONLY
        // NO_PROXY is appended only when no direct entry exists, e.g. [A cooling, B] becomes [B,
        // DIRECT].
        if (usable.any { it.type() == Proxy.Type.DIRECT }) return usable
        return usable + Proxy.NO_PROXY
    }
}
