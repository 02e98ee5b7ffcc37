/*
 * Accumulates render evidence for one ad display from a platform signal source. Visibility updates
 * open and close visible intervals. Frames count only while visible and when spaced far enough
 * apart. metrics combines the totals with the thresholds into a rendered verdict. All three entry
 * points synchronize on the instance. The registry holds one process-wide coordinator, a no-op
 * until install replaces it.
 */
package com.yy.myuko.shared.domain.ad.renderproof

/**
 * 一次广告展示的渲染观测：平台 [AdRenderSignalSource] 喂入帧与可见占比，按 [thresholds] 汇总为
 * [AdRenderMetrics]。可见占比达到阈值期间累计驻留时长；其间相隔不少于 minFrameGapMs 的帧才计数。
 */
class AdRenderObservation(private val thresholds: AdRenderThresholds = AdRenderThresholds()) {
    /**
     * Non-null while the visible ratio is at or above the threshold; each closed interval is added
     * into dwellMs.
     */
    private var visibleSinceMs: Long? = null
    private var dwellMs = 0L
    private var frames = 0
    private var lastFrameMs: Long? = null
    private var maxVisibleRatio = 0f

    @Synchronized
    fun onVisibleRatio(ratio: Float, nowMs: Long) {
        // The peak ratio is tracked whether or not it reaches the threshold.
        if (ratio > maxVisibleRatio) maxVisibleRatio = ratio
        val since = visibleSinceMs
        if (ratio >= thresholds.minVisibleRatio) {
            if (since == null) visibleSinceMs = nowMs
        } else if (since != null) {
            // A negative span counts as zero; e.g. visible from 1000 and dropping at 1800 adds
            // 800.
            dwellMs += (nowMs - since).coerceAtLeast(0L)
            visibleSinceMs = null
        }
    }

    @Synchronized
    fun onFrameDrawn(nowMs: Long) {
        if (visibleSinceMs == null) return
        val last = lastFrameMs
        // lastFrameMs survives visibility gaps; e.g. with minFrameGapMs 100, frames at 0, 50 and
        // 120 count 2.
        if (last != null && nowMs - last < thresholds.minFrameGapMs) return
        lastFrameMs = nowMs
        frames++
    }

    /** 截至 [nowMs] 的汇总。 */
    @Synchronized
    fun metrics(nowMs: Long): AdRenderMetrics {
        // Includes the still-open interval up to nowMs, so metrics can be read while the ad is
        // visible.
        val dwell = dwellMs + (visibleSinceMs?.let { (nowMs - it).coerceAtLeast(0L) } ?: 0L)
        // Both the frame count and the dwell must reach their minimums.
        val rendered = frames >= thresholds.minFrames && dwell >= thresholds.minDwellMs
        return AdRenderMetrics(rendered, frames, dwell, maxVisibleRatio)
    }
}

/** 平台的渲染信号源：把前台广告页的帧与可见占比喂给挂上的观测。 */
interface AdRenderSignalSource {
    fun nowMs(): Long

    fun attach(observation: AdRenderObservation)

    fun detach()
}

/** 广告事件驱动的渲染证明：展示开始、播放状态与发奖。 */
interface AdRenderProofCoordinator {
    fun onRenderStart(placementId: String?)

    fun onPlayState(placementId: String?, playing: Boolean)

    fun onRewarded(placementId: String?, transId: String?)

    /** 未安装时的空实现。 */
    object Noop : AdRenderProofCoordinator {
        override fun onRenderStart(placementId: String?) = Unit
        override fun onPlayState(placementId: String?, playing: Boolean) = Unit
        override fun onRewarded(placementId: String?, transId: String?) = Unit
    }
}

/** 进程内唯一的 [AdRenderProofCoordinator]；未安装时为 [AdRenderProofCoordinator.Noop]。 */
object AdRenderProofCoordinatorRegistry {
    @Volatile
    private var installed: AdRenderProofCoordinator = AdRenderProofCoordinator.Noop

    fun install(coordinator: AdRenderProofCoordinator) {
        installed = coordinator
    }

    fun getInstance(): AdRenderProofCoordinator = installed
}
