/*
 * Coalesces VIP redeem quota refresh requests through an unbounded channel and a shared atomic
 * generation counter. Any caller may enqueue, and receive turns each dequeued request into a claim
 * or null. isCurrent compares a claim's generation with the counter, so a later force enqueue
 * makes an earlier claim stale. markLoaded and forgetRecentLoad set or clear the timestamp that
 * opens the reuse window.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.channels.Channel

/**
 * VIP 兑换额度刷新请求的合流。
 *
 * force 请求在入队时推进代际，出队时仅当代际未被再次推进才生效，多个 force 因此合成一次拉取。
 * 普通请求在任务中心缓存仍有效、或最近一次加载仍在复用窗口内时跳过，
 * 否则用 CAS 推进代际领取本次刷新。
 */
class VipRedeemQuotaRefreshCoordinator(
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val reuseWindow: Duration = VIP_REDEEM_QUOTA_REUSE_WINDOW,
) {
    data class VipRedeemQuotaRefreshRequest(
        val force: Boolean,
        val observedGeneration: Long,
    )

    private val lastLoadedMark = atomic<TimeMark?>(null)

    /** 刷新请求队列（不限容量）。 */
    private val requests = Channel<VipRedeemQuotaRefreshRequest>(Channel.UNLIMITED)

    private val generation = atomic(0L)

    fun enqueue(force: Boolean) {
        /**
         * Example: at generation 3, two force enqueues record 4 and 5. The first one dequeued sees
         * 4 != 5 and yields null, and the second claims 5.
         */
        val observedGeneration = if (force) generation.incrementAndGet() else generation.value
        requests.trySend(VipRedeemQuotaRefreshRequest(force, observedGeneration))
    }

    suspend fun receive(isCachedTaskCenterCurrentDay: () -> Boolean): VipRedeemQuotaRefreshClaim? {
        val request = requests.receive()
        if (request.force) {
            val claimed = request.observedGeneration == generation.value
            return if (claimed) {
                VipRedeemQuotaRefreshClaim(true, request.observedGeneration)
            } else {
                null
            }
        }
        if (isCachedTaskCenterCurrentDay()) return null
        val lastLoaded = lastLoadedMark.value
        if (lastLoaded != null && lastLoaded.elapsedNow() < reuseWindow) return null

        // The CAS fails if a force enqueue or another claim has advanced the counter since this
        // request was queued, so outdated normal requests are dropped.
        val nextGeneration = request.observedGeneration + 1
        val claimed = generation.compareAndSet(request.observedGeneration, nextGeneration)
        return if (claimed) {
            VipRedeemQuotaRefreshClaim(false, nextGeneration)
        } else {
            null
        }
    }

    fun isCurrent(claimGeneration: Long): Boolean = claimGeneration == generation.value

    fun markLoaded() {
        lastLoadedMark.value = timeSource.markNow()
    }

    fun forgetRecentLoad() {
        lastLoadedMark.value = null
    }
}
