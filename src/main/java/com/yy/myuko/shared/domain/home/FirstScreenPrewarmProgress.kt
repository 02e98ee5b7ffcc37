/*
 * Counts the results of first-screen image loads reported from many callbacks at once, and works
 * out how many are still pending from a fixed total.
 */
package com.yy.myuko.shared.domain.home

import java.util.concurrent.atomic.AtomicInteger

/** 首屏图片预热的计数：预热器逐张上报，调用方随时取 [snapshot]（超时时仍在途的记为 pending）。 */
class FirstScreenPrewarmProgress(val total: Int) {
    /**
     * Atomic counters let several loader callbacks report at the same time without a lock.
     */
    private val loaded = AtomicInteger(0)
    private val failed = AtomicInteger(0)
    private val fromNetwork = AtomicInteger(0)

    fun markLoaded(fromNetwork: Boolean) {
        loaded.incrementAndGet()
        // A network load is counted in both loaded and fromNetwork, so fromNetwork never exceeds
        // loaded.
        if (fromNetwork) this.fromNetwork.incrementAndGet()
    }

    fun markFailed() {
        failed.incrementAndGet()
    }

    /**
     * pending is total minus loaded and failed, floored at 0. With total 10, 6 loaded and 1
     * failed, pending is 3; if more reports arrive than total, it is 0, never negative.
     */
    fun snapshot(): FirstScreenPrewarmOutcome {
        val loadedCount = loaded.get()
        val failedCount = failed.get()
        return FirstScreenPrewarmOutcome(
            loaded = loadedCount,
            failed = failedCount,
            fromNetwork = fromNetwork.get(),
            pending = (total - loadedCount - failedCount).coerceAtLeast(0),
        )
    }
}

/** 首屏图片预热的结果。 */
data class FirstScreenPrewarmOutcome(
    val loaded: Int,
    val failed: Int,
    val fromNetwork: Int,
    val pending: Int,
)
