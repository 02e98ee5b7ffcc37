package com.yy.myuko.feature.videoplayer.player

/** Timing of one media request as the network diagnostics saw it. */
internal data class ExoPlayerRequestMetrics(
    val ttfbMs: Long,
)
