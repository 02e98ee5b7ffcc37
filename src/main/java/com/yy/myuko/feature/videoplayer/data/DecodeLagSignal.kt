package com.yy.myuko.feature.videoplayer.data

/**
 * The engine's decoder falls behind: [dropRatePct] is the share of dropped frames, [speed] the
 * playback speed at which it happened.
 */
data class DecodeLagSignal(
    val dropRatePct: Int,
    val speed: Float,
)
