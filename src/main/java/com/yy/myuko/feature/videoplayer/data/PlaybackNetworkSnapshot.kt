/*
 * Groups playback network measurements (throughput, stall time, request timing, buffer ahead,
 * media bitrate) with identifiers of the active resource and transfer in one value of read-only
 * properties.
 */
package com.yy.myuko.feature.videoplayer.data

/**
 * Every field has a default, so a snapshot can be built from only the values that are known;
 * data-class equality and copy cover all thirteen fields.
 */
data class PlaybackNetworkSnapshot(
    val throughputBps: Long? = null,
    val noDataDurationMs: Long? = null,
    val requestTtfbMs: Long? = null,
    val requestDurationMs: Long? = null,
    val bufferAheadMs: Long? = null,
    val mediaBitrateBps: Long? = null,
    val recentOperation: PlaybackNetworkOperation = PlaybackNetworkOperation.Normal,
    val sourceGeneration: Long = 0L,
    val activeResourceHost: String? = null,
    val activeResourceUrl: String? = null,
    val activeResourceRequestId: String? = null,
    val activeTransferId: Long? = null,
    val latestTransfer: PlaybackTransferTiming? = null
)
