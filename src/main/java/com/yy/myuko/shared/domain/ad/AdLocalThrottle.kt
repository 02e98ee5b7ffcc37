/*
 * In-process ad throttle with two windows: a backoff for every slot after the SDK rate-limit code,
 * and a per-slot cool-down after a show. reasonFor checks the backoff first. Nothing is persisted.
 */
package com.yy.myuko.shared.domain.ad

/** 本地节流的原因。 */
enum class AdLocalThrottleReason(val code: String) {
    /** SDK 报限流（700660）后的退避期。 */
    SdkRateLimited("sdk_rate_limited"),
    /** 槽位冷却期。 */
    CoolDown("cool_down"),
}

/**
 * 进程内广告节流：SDK 限流后按 [AdSdkThrottleBackoff] 退避，展示后按槽位冷却秒数冷却。
 */
class AdLocalThrottle(
    private val nowMs: () -> Long = { System.currentTimeMillis() },
) {
    @Volatile
    private var sdkBackoffUntilMs: Long = 0L

    // The map is replaced whole on each update, never changed in place.
    @Volatile
    private var coolDownUntil: Map<String, Long> = emptyMap()

    /** SDK 报错码；限流码开启退避。 */
    fun onSdkError(errorCode: String?) {
        if (errorCode == RATE_LIMITED_CODE) {
            // Each rate-limit error restarts the window from now, using the backoff's current
            // length; any other code leaves it alone.
            sdkBackoffUntilMs = nowMs() + AdSdkThrottleBackoff.INSTANCE.currentMs
        }
    }

    /** 槽位展示后开始冷却；[coolDownSeconds] <= 0 不冷却。 */
    fun onShown(slot: AdSlot, coolDownSeconds: Int) {
        if (coolDownSeconds <= 0) return
        // Shown at 5_000 ms with 30 seconds gives 35_000. The 1000L makes the product a Long, so
        // large second counts do not overflow Int.
        coolDownUntil = coolDownUntil + (slot.code to nowMs() + coolDownSeconds * 1000L)
    }

    /** 当前是否应本地跳过该槽位；不跳过返回 null。 */
    fun reasonFor(slot: AdSlot): AdLocalThrottleReason? {
        val now = nowMs()
        // The SDK backoff applies to every slot and wins over a cool-down.
        if (now < sdkBackoffUntilMs) return AdLocalThrottleReason.SdkRateLimited
        val until = coolDownUntil[slot.code] ?: return null
        // The comparison is strict: at exactly the until time, the slot is no longer throttled.
        return if (now < until) AdLocalThrottleReason.CoolDown else null
    }

    companion object {
        const val RATE_LIMITED_CODE = "700660"
    }
}
