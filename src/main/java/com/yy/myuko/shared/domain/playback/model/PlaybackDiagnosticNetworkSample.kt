/*
 * Carries one network measurement for playback diagnostics; every metric and resource field is
 * nullable, so a sample can hold only what was measured, while sourceGeneration and scene are
 * always set.
 */
package com.yy.myuko.shared.domain.playback.model

data class PlaybackDiagnosticNetworkSample(
    val sourceGeneration: Long,
    val throughputBps: Long?,
    val noDataDurationMs: Long?,
    val requestTtfbMs: Long?,
    val requestDurationMs: Long?,
    val bufferAheadMs: Long?,
    val mediaBitrateBps: Long?,
    val scene: PlaybackDiagnosticStallScene,
    val resourceHost: String?,
    val resourceUrl: String?,
    val resourceRequestId: String?,
    val resourceTransferId: Long?,
    val transfer: PlaybackDiagnosticTransferTiming?,
)
