package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdSlot
import com.yy.myuko.shared.domain.ad.AdSlotConfig

/**
 * 预加载协调：SDK 就绪且已有槽位配置后，把 [computePreloadablePlacementIds] 算出的广告位交给 [port]；
 * [exemptReason] 非 null 的槽位（会员免广告）跳过。同一批 id 只预拉一次。
 */
class AdPreloadCoordinator(
    private val port: AdPreloadPort,
    private val exemptReason: (AdSlot) -> String?,
) {
    @Volatile private var sdkReady = false
    @Volatile private var slots: List<AdSlotConfig>? = null
    @Volatile private var requested: Set<String> = emptySet()

    fun onSdkReady() {
        sdkReady = true
        flush()
    }

    fun onSlots(slots: List<AdSlotConfig>) {
        this.slots = slots
        flush()
    }

    private fun flush() {
        val current = slots ?: return
        if (!sdkReady) return
        val skip = current.mapNotNull { cfg ->
            AdSlot.fromCode(cfg.code)?.takeIf { exemptReason(it) != null }?.code
        }.toSet()
        val ids = computePreloadablePlacementIds(current, skip) - requested
        if (ids.isEmpty()) return
        requested = requested + ids
        preloadLog.d { "preload placements=$ids skip=$skip" }
        port.preload(ids)
    }
}
