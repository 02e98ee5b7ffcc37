package com.yy.myuko.shared.domain.ad.renderproof

/** 判定广告渲染的阈值。 */
data class AdRenderThresholds(
    /** 视口可见占比阈值。 */
    val minVisibleRatio: Float = 0.5f,
    /** 至少要出现的帧数。 */
    val minFrames: Int = 1,
    /** 累计驻留毫秒阈值。 */
    val minDwellMs: Long = 3_000L,
    /** 帧间隔阈值（ms）。 */
    val minFrameGapMs: Long = 8L,
)
