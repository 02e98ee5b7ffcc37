/*
 * Tracks the connection lifecycle to choose retry delays and decide whether pending sends should
 * fail during startup. Callers report connect attempts, failures, successes and worker start. The
 * class records when the first attempt happened and whether any connect has succeeded. Callbacks
 * hear about transport up and down only when the state changes.
 */
package com.yy.myuko.component.ktor.addressing.rdic

/**
 * Startup connect-grace policy for RDIC.
 *
 * Until the first successful connect, and for up to [graceMs] after the first connect attempt,
 * retries use at most [fastRetryMs] and pending sends are not failed.
 */
internal class StartupConnectGrace(
    private val nowMs: () -> Long,
    private val graceMs: Long = 5_000,
    private val fastRetryMs: Long = 100,
    private val onAwaitingFirstConnect: (Boolean) -> Unit = ::ignoreAwaitingFirstConnect,
    private val onConnectedAfterOutage: () -> Unit = ::noOpUnit,
    private val onTransportDownChanged: (Boolean) -> Unit = ::ignoreTransportDownChanged,
) {
    /**
     * Long.MIN_VALUE means no attempt yet; only the first attempt overwrites it.
     */
    @Volatile private var firstAttemptAtMs = Long.MIN_VALUE
    @Volatile private var everConnected = false
    @Volatile private var transportDown = false
    @Volatile private var connectFailedSinceUp = false

    fun onConnectAttempt() {
        if (firstAttemptAtMs == Long.MIN_VALUE) firstAttemptAtMs = nowMs()
    }

    fun onConnectFailed() {
        connectFailedSinceUp = true
        reportTransportDown(down = true)
    }

    /** Returns the time to the first connect, or null for a later reconnect. */
    fun onConnected(): Long? {
        reportTransportDown(down = false)
        if (everConnected) {
            // On a reconnect, the outage callback fires only if a failure was reported since the
            // last connect.
            if (connectFailedSinceUp) {
                connectFailedSinceUp = false
                onConnectedAfterOutage()
            }
            return null
        }
        everConnected = true
        connectFailedSinceUp = false
        onAwaitingFirstConnect(false)
        onConnectedAfterOutage()
        // Example: first attempt at 1000 and connect at 1350 returns 350; with no recorded attempt
        // it returns 0.
        return firstAttemptAtMs.takeIf { it != Long.MIN_VALUE }?.let { nowMs() - it } ?: 0L
    }

    fun retryDelayMs(computedDelayMs: Long): Long =
        if (inStartupGrace()) minOf(fastRetryMs, computedDelayMs) else computedDelayMs

    fun shouldFailPending(): Boolean {
        val grace = inStartupGrace()
        // Once grace ends, every call sends awaiting-first-connect false again.
        if (!grace) onAwaitingFirstConnect(false)
        return !grace
    }

    fun onWorkerStart() {
        if (!everConnected) {
            onAwaitingFirstConnect(true)
            reportTransportDown(down = true)
        }
    }

    private fun inStartupGrace(): Boolean {
        if (everConnected) return false
        val first = firstAttemptAtMs
        // Grace has no time limit before the first attempt; with graceMs 5000 and an attempt at 0,
        // 4999 is in grace and 5000 is not.
        return first == Long.MIN_VALUE || (nowMs() - first) < graceMs
    }

    private fun reportTransportDown(down: Boolean) {
        if (transportDown == down) return
        transportDown = down
        onTransportDownChanged(down)
    }

    companion object {
        private fun ignoreAwaitingFirstConnect(@Suppress("UNUSED_PARAMETER") value: Boolean) = Unit
        private fun noOpUnit() = Unit
        private fun ignoreTransportDownChanged(@Suppress("UNUSED_PARAMETER") value: Boolean) = Unit
    }
}
