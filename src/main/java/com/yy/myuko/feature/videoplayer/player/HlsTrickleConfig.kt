/*
 * Groups switches, millisecond durations and scaling factors with defaults; HlsTrickleGuard reads
 * most of them when judging a download.
 */
package com.yy.myuko.feature.videoplayer.player

data class HlsTrickleConfig(
    val enabled: Boolean = true,
    val reconnectEnabled: Boolean = false,
    val firstByteEnabled: Boolean = false,
    val firstByteMs: Long = 2500,
    val minLimitMs: Long = 8000,
    val limitFactor: Double = 2.0,
    val rateWindowMs: Long = 2000,
    val rateFactor: Double = 0.5,
    val checkIntervalMs: Long = 250,
)
