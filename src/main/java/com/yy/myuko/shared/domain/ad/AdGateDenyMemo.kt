/*
 * Keeps, per slot code, the last memorable gate denial and its time. record overwrites or removes
 * the entry, then notifies answerListener; rememberedReason returns the reason only inside the
 * caller's window.
 */
package com.yy.myuko.shared.domain.ad

/**
 * 广告门控答案的"最后拒因"短期备忘（纯内存）。
 *
 * 按槽位记录最近一次可记忆的拒因及其时间，供后续问答在给定时间窗内回显。
 */
object AdGateDenyMemo {
    data class Entry(val reason: String, val atEpochMs: Long)

    /** 可记忆的拒因（按小写比较）。 */
    private val rememberableReasons = setOf(
        "vipadfree",
        "disabled",
        "noplacement",
        "userlimit",
        "dailylimit",
        "devicelimit",
    )

    /**
     * Swapped as a whole immutable map on each write, so readers never see a half-applied change.
     */
    @Volatile private var entries: Map<String, Entry> = emptyMap()

    /** 清空全部记录。 */
    fun clear() {
        entries = emptyMap()
    }

    /**
     * 记录一次门控答案：未放行且拒因可记忆时记下拒因；配额耗尽时记下拒因（为空则记 `quotaExhausted`）；
     * 其余情况清除该槽位。之后通知 [answerListener]，其异常被忽略。
     */
    fun record(slotCode: String, success: Boolean, denyReason: String, quotaExhausted: Boolean, atEpochMs: Long) {
        // Example: DailyLimit is kept as written since its lowercase form is listed; an unlisted
        // empty reason with quotaExhausted becomes quotaExhausted; success clears the slot.
        val effectiveReason = when {
            success -> null
            denyReason.lowercase() in rememberableReasons -> denyReason
            quotaExhausted -> denyReason.ifEmpty { "quotaExhausted" }
            else -> null
        }
        entries = if (effectiveReason == null) entries - slotCode
        else entries + (slotCode to Entry(effectiveReason, atEpochMs))
        answerListener?.let { runCatching { it(slotCode, success, denyReason) } }
    }

    /**
     * 返回 [slotCode] 最近一次记录、且在 [windowMs] 内的拒因，否则 null。
     * 要求 `age>=0 && age<=windowMs`，未来时间戳也判为陈旧。
     */
    fun rememberedReason(slotCode: String, windowMs: Long, nowEpochMs: Long): String? {
        val entry = entries[slotCode] ?: return null
        // Example: recorded at 1000 with window 5000, now 6000 gives age 5000 and returns the
        // reason; now 6001 gives null.
        val age = nowEpochMs - entry.atEpochMs
        if (age < 0 || age > windowMs) return null
        return entry.reason
    }

    /** 观测每次 [record] 调用；默认 null。 */
    @Volatile
    var answerListener: ((slotCode: String, success: Boolean, denyReason: String) -> Unit)? = null
}
