/*
 * Debug policy that narrows ad-network candidates to one forced network. bind registers placements
 * for the chosen slot codes. shouldFilterOut, called per candidate, records each network id and
 * rejects the ones that are not the target. onLoadFinished then asks selectAdSources for a verdict
 * and logs it. When the target never appeared it releases the placement, after which filtering
 * stops for it.
 */
package com.yy.myuko.shared.domain.ad

import com.yy.myuko.feature.advertising.AdSourceForcePolicy

/**
 * [AdSourceForcePolicy] 实现：按 placementId 记录观察到的候选网络 id。已绑定到
 * [AD_FORCE_SOURCE_SLOT_CODES] 中槽位的 placement，在释放前过滤掉强制源之外的网络；
 * 加载结束时经 [selectAdSources] 判定并通过 [log] 输出 before / after 日志。
 */
internal class AdForceSourceController(
    private val force: AdForceSource,
    private val log: (String) -> Unit,
) : AdSourceForcePolicy {
    /**
     * Serializes bind writers only; readers see slotByPlacement through its volatile copy-on-write
     * map.
     */
    private val bindLock = Any()

    /** placementId -> 槽位 code；首写生效。 */
    @Volatile
    private var slotByPlacement: Map<String, String> = emptyMap()

    /** placementId -> 观察到的候选网络 id（按首次出现顺序，不重复）。 */
    private val candidates: MutableMap<String, MutableList<Int>> = mutableMapOf()

    /** 已在最终加载时输出过日志的 placementId；之后不再过滤、不再输出。 */
    private val released: MutableSet<String> = mutableSetOf()

    fun bind(slotCode: String, placementId: String) {
        if (force == AdForceSource.Off || placementId.isEmpty()) return
        if (slotCode !in AD_FORCE_SOURCE_SLOT_CODES) return
        synchronized(bindLock) {
            if (slotByPlacement[placementId] == null) {
                // Replaces the whole map rather than mutating it, so lock-free readers never see a
                // partial update.
                slotByPlacement = slotByPlacement + (placementId to slotCode)
            }
        }
    }

    override fun shouldFilterOut(placementId: String, candidateNetworkId: Int): Boolean {
        val target = force.networkId ?: return false
        slotByPlacement[placementId] ?: return false
        // Records every candidate id, including ones later allowed, so onLoadFinished can report
        // what was seen.
        candidates.getOrPut(placementId) { mutableListOf() }.let { networks ->
            if (candidateNetworkId !in networks) networks += candidateNetworkId
        }
        // Example with Gdt (16): candidate 13 gives true and 16 gives false; once the placement is
        // released, every candidate gives false.
        return placementId !in released && candidateNetworkId != target
    }

    override fun onLoadFinished(placementId: String, finalLoad: Boolean): Boolean {
        // 未绑定、已释放或尚无候选记录的 placement 不处理。
        val slot = slotByPlacement[placementId] ?: return false
        if (placementId in released) return false
        val cached = candidates[placementId].orEmpty()
        if (cached.isEmpty()) return false
        // The slot code goes in as selectAdSources' slotPlacementId, which it checks against the
        // same slot set.
        val selection = selectAdSources(force, slot, cached)
        if (selection.forced) {
            // 强制源在候选中：输出日志，不释放。
            selection.logLine?.let(log)
            return false
        }
        val observed = selection.logLine
        // Only a final load releases; a non-final load with the target missing returns false
        // without logging, so the placement stays filtered.
        return if (finalLoad && observed != null) {
            log(observed)
            released += placementId
            true
        } else {
            false
        }
    }
}
