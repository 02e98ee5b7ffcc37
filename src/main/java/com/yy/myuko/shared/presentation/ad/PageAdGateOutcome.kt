package com.yy.myuko.shared.presentation.ad

import arrow.core.Either
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdSuccess

/**
 * What the player's page-ad gate gave: the ad [result] (null when the gate was skipped) and how
 * long the page was held for it.
 */
data class PageAdGateOutcome(
    val result: Either<AdError, AdSuccess>?,
    val holdElapsedMs: Long,
)

/** Remembers the last page-ad load failure, so that later pages skip the gate for a while. */
class PageAdGateFailureMemory(private val nowMs: () -> Long = { System.currentTimeMillis() }) {
    @Volatile
    private var failedAtMs: Long? = null

    /** True while a failure is remembered: one happened less than [memoryMs] ago. */
    fun isActive(memoryMs: Long): Boolean {
        val failedAt = failedAtMs ?: return false
        return memoryMs > 0L && nowMs() - failedAt < memoryMs
    }

    fun recordFailure() {
        failedAtMs = nowMs()
    }

    fun clear() {
        failedAtMs = null
    }

    companion object {
        /** The memory of this process, which every page's gate shares. */
        val process: PageAdGateFailureMemory = PageAdGateFailureMemory()
    }
}
