@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.yy.myuko.shared.domain.ad

import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 广告运行时态：SDK 初始化状态 + 广告位展示配置。
 */
class AdvertisingState {

    // ─── 初始化状态 ───

    private val _initStatus = MutableStateFlow<AdInitStatus>(AdInitStatus.Loading)
    /**
     * Stays Loading until one of the write methods below runs.
     */
    val initStatus: StateFlow<AdInitStatus> = _initStatus.asStateFlow()

    // ─── 展示配置（bootstrap 响应填充，key = AdSlot.code） ───

    private val _slots = MutableStateFlow<Map<String, AdSlotConfig>>(emptyMap())
    private val slots: StateFlow<Map<String, AdSlotConfig>> = _slots.asStateFlow()

    // ─── SDK id（bootstrap 响应填充） ───

    /**
     * bootstrap 响应 `appSdkId`，由 [markSdkReady] / [setBootstrapResult] 缓存。
     */
    @Volatile
    private var _appSdkId: String? = null

    /** 只读访问 SDK id。尚未写入时为空。 */
    val appSdkId: String? get() = _appSdkId

    /** 广告展示会话 id — 去掉连字符的随机 UUID 的前 16 个 hex 字符。 */
    val adSessionId: String = Uuid.random().toString().replace("-", "").take(16)

    // ─── 写入 ───

    /** SDK 初始化成功：缓存 SDK id 并标记 Ready。 */
    fun markSdkReady(appSdkId: String) {
        // Same order as in setBootstrapResult: id first, then Ready. Slot configs are left
        // untouched here.
        _appSdkId = appSdkId
        _initStatus.value = AdInitStatus.Ready
    }

    /** bootstrap 拿到展示配置 + SDK id 后写入并标记可用。 */
    fun setBootstrapResult(slots: List<AdSlotConfig>, appSdkId: String) {
        // Replaces the whole map, so a slot absent from this response stops showing and reads
        // cooldown 0. If two configs share a code, the later one wins.
        _slots.value = slots.associateBy { it.code }
        // The id is written before the status turns Ready, so a collector that sees Ready also
        // reads a non-null appSdkId.
        _appSdkId = appSdkId
        _initStatus.value = AdInitStatus.Ready
    }

    /** 标记广告不可用。 */
    fun markAdsUnavailable() {
        _initStatus.value = AdInitStatus.Unavailable
    }

    /** 标记本平台不支持广告。 */
    fun markAdsUnsupported() {
        _initStatus.value = AdInitStatus.Unsupported
    }

    // ─── 查询（广告位门控调用） ───

    /** 指定广告位是否应展示（已下发配置且其 shouldShow 为 true）。 */
    fun shouldShow(slot: AdSlot): Boolean = _slots.value[slot.code]?.shouldShow == true

    /** 指定广告位的 `s2s_verify` 配置，未下发该位时为 null。 */
    fun s2sVerifyOrNull(slot: AdSlot): Boolean? =
        _slots.value[slot.code]?.s2sVerify

    /** 指定广告位的当前实例 placement_id（null = bootstrap 未返回该位）。 */
    fun placementId(slot: AdSlot): String? = _slots.value[slot.code]?.placementId

    /** 指定广告位的竖屏专属 placement_id，未下发该位时为 null。 */
    fun placementIdPortrait(slot: AdSlot): String? = _slots.value[slot.code]?.placementIdPortrait

    /** 广告位是否已被 bootstrap 下发配置（true = 已拿到可用展示配置）。 */
    fun hasSlot(slot: AdSlot): Boolean = _slots.value[slot.code] != null

    /**
     * 指定广告位的冷却秒数。
     * 未下发该位时返回 0。
     */
    fun coolDownSeconds(slot: AdSlot): Int {
        return _slots.value[slot.code]?.coolDownSeconds ?: 0
    }
}
