/*
 * Remembers, per slot code, that the server denied a slot with vipAdFree, so later requests for
 * that slot can be skipped without a server call. onServerAnswer writes or clears the memo in the
 * injected store; exemptReason accepts the memo only for the current member key and within
 * maxAgeMs; requestOrSkip consults exemptReason and either runs requestAd or logs a deny trace and
 * returns Left(NotEnabled). TaskReward is ignored by all three methods.
 */
package com.yy.myuko.shared.domain.ad

import arrow.core.Either
import arrow.core.left

/**
 * 按槽位的 vipAdFree 豁免 memo：仅服务端以 vipAdFree 拒绝时写入，其余回答清除。
 * TaskReward 永不入 store（每次联网）。
 */
class AdSlotVipExemption(
    private val store: AdSlotVipExemptionStore,
    private val memberKey: () -> AdSlotVipExemptionKey?,
    private val maxAgeMs: () -> Long, // memo 最长有效期（毫秒），注入可变
    private val nowEpochMs: () -> Long = { now().toEpochMilliseconds() },
    /** 本地 skip trace sink；为 null 时使用 traceAdSlotLocalSkip 的默认 sink。 */
    private val traceSink: ((String) -> Unit)? = null,
) {
    /** memo 与当前会员键（levelId, catalogConfigVersion）一致且记录时长在 [0, maxAgeMs] 内时返回豁免原因，否则 null。 */
    fun exemptReason(slot: AdSlot): String? {
        if (slot == TaskReward) return null
        val mk = memberKey() ?: return null
        val m = store.read(slot.code) ?: return null
        val age = nowEpochMs() - m.recordedAtEpochMs
        if (m.levelId != mk.levelId || m.catalogConfigVersion != mk.catalogConfigVersion) return null
        // A negative age, when the clock runs backward, also fails this check; e.g. with maxAgeMs
        // 600000, an age of 600500 returns null.
        if (age !in 0..maxAgeMs()) return null
        return "vipAdFree"
    }

    /**
     * 服务端回答后更新 memo：拒绝且原因为 vipAdFree（忽略大小写）且有会员键时写入，否则清除。
     * TaskReward 不处理。
     */
    fun onServerAnswer(slotCode: String, isAllowed: Boolean, denyReason: String) {
        if (slotCode == TaskReward.code) return
        val mk = memberKey()
        if (!isAllowed && mk != null && denyReason.equals("vipAdFree", ignoreCase = true)) {
            // The member's levelId and catalogConfigVersion are copied into the memo, so a later
            // change to either makes exemptReason reject it.
            store.write(slotCode, AdSlotVipExemptionMemo(mk.levelId, mk.catalogConfigVersion, nowEpochMs()))
        } else {
            store.clear(slotCode)
        }
    }

    /**
     * 单点守卫：命中豁免时本地跳过请求，写 trace 并返回 Left(NotEnabled)；否则照常请求。
     */
    suspend fun requestOrSkip(
        request: AdRequest,
        requestAd: suspend (AdRequest) -> Either<AdError, AdSuccess>,
    ): Either<AdError, AdSuccess> {
        val reason = exemptReason(request.slot) ?: return requestAd(request)
        val code = request.slot.code
        // With exemptReason's only non-null value, this is "memo_vipAdFree"; sanitizeTraceToken
        // keeps the underscore.
        val skipReason = "memo_$reason"
        val sink = traceSink
        if (sink == null) {
            traceAdSlotLocalSkip(code, skipReason)
        } else {
            traceAdSlotLocalSkip(code, skipReason, sink)
        }
        // resolveAdSlotTraceResult maps NotEnabled to "denied".
        return AdError.NotEnabled.left()
    }

    companion object
}
