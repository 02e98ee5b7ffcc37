package com.garlenex.player.monitor

/**
 * One playback session's metrics, as MetricsUploader sends them: identity and result, timing and
 * stutter, the device, the network and the playback path.
 */
data class MetricsReport(
    val appId: String = "",
    val videoId: String = "",
    val deviceFp: String = "",
    val sessionId: String = "",
    val result: String = "",
    val errorCode: Int = 0,
    val errorMessage: String = "",
    val firstFrameMs: Long = 0L,
    val totalDurationMs: Long = 0L,
    val playDurationMs: Long = 0L,
    val bufferingCount: Int = 0,
    val bufferingDurationMs: Long = 0L,
    val deviceModel: String = "",
    val manufacturer: String = "",
    val osVersion: String = "",
    val apiLevel: Int = 0,
    val cpu: String = "",
    val ramMb: Long = 0L,
    val codecH264: Boolean = false,
    val codecH265: Boolean = false,
    val networkType: String = "",
    val carrier: String = "",
    val bandwidthKbps: Long = 0L,
    val signalDbm: Int = 0,
    val sourceType: String = "",
    val engineType: String = "",
    val codecMode: String = "",
    val resolution: String = "",
    val bitrateKbps: Int = 0,
)
