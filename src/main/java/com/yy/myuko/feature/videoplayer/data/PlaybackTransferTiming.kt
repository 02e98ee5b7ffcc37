package com.yy.myuko.feature.videoplayer.data

/** Timing of one media transfer, in ms from its start; [totalMs] counts up while [isActive]. */
data class PlaybackTransferTiming(
    val totalMs: Long,
    val responseMs: Long? = null,
    val firstByteMs: Long? = null,
    val isActive: Boolean = false,
)
