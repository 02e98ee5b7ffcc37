package com.yy.myuko.shared.presentation.ad

/**
 * 卡住的全屏广告覆盖层逃生接口。所有方法均有默认实现,[Companion.Noop] 为空实现。
 */
internal interface StuckAdOverlayGuard {
    /** 返回当前前台状态。默认 Unknown。 */
    fun foregroundState(): AdForegroundState = AdForegroundState.Unknown

    /** 探测当前可关闭的广告控件。默认返回 Unknown。 */
    fun probeClosable(): AdCloseProbeResult = AdCloseProbeResult.Unknown

    /** 登记关闭点击后的结果回调。默认返回 false。 */
    fun armForceCloseOutcome(onOutcome: (Boolean) -> Unit): Boolean = false

    /** 尝试关闭卡住的全屏广告。默认返回 false。 */
    fun finishStuckFullscreenAd(): Boolean = false

    /** 登记开屏会话。默认 no-op。 */
    fun publishSplashSession(correlationId: String) = Unit

    /** 移除开屏会话登记。默认 no-op。 */
    fun clearSplashSession(correlationId: String) = Unit

    /** 登记激励 watch。默认 no-op。 */
    fun publishRewardWatch(watch: RewardWatchHandle) = Unit

    /** 移除激励 watch 登记。默认 no-op。 */
    fun clearRewardWatch(watch: RewardWatchHandle) = Unit

    /** 是否跟踪前台状态。默认 false。 */
    fun tracksForeground(): Boolean = false

    companion object {
        /**
         * Noop overrides nothing, so every method returns its default: Unknown for both probes,
         * false for arm, finish and tracking, and no-op for registrations.
         */
        val Noop: StuckAdOverlayGuard = object : StuckAdOverlayGuard {}
    }
}
