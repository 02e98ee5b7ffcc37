/*
 * Holds one playback diagnostic event as an immutable value. Four required fields give the event
 * kind, report time, session and context. Every other field is optional, so a single type can
 * carry the data for any event kind, and callers set only the fields that apply.
 */
package com.yy.myuko.shared.domain.playback.model

/**
 * As a data class, its equality, hashing, toString and copy use every constructor property, so
 * copy can derive a variant by naming only the changed fields. Nullable fields default to null,
 * sampleRate defaults to 1.0, the Boolean flags default to false, and serverTraceIds and extra
 * default to empty collections rather than null.
 */
data class PlaybackDiagnosticReport(
    val eventType: PlaybackDiagnosticEventType,
    val reportedAt: Long,
    val sessionId: String,
    val context: PlaybackDiagnosticContext,
    val firstFrameMs: Long? = null,
    val mediaHost: String? = null,
    val stallCount: Int? = null,
    val stallTotalMs: Long? = null,
    val maxStallMs: Long? = null,
    val positionMs: Long? = null,
    val playedMs: Long? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val httpStatusCode: Int? = null,
    val errorCauseClass: String? = null,
    val failedResourceKind: PlaybackDiagnosticFailedResourceKind? = null,
    val failedResourceUrl: String? = null,
    val requestAttempt: Int? = null,
    val requestDurationMs: Long? = null,
    val requestTtfbMs: Long? = null,
    val requestBytesLoaded: Long? = null,
    val mediaStartTimeMs: Long? = null,
    val mediaEndTimeMs: Long? = null,
    val trackBitrateBps: Long? = null,
    val trackWidth: Int? = null,
    val trackHeight: Int? = null,
    val cdnRequestId: String? = null,
    val networkType: String? = null,
    val playerCore: String? = null,
    val appVersion: String? = null,
    val osVersion: String? = null,
    val deviceModel: String? = null,
    val averageDownloadSpeedBps: Long? = null,
    val preStallDownloadSpeedBps: Long? = null,
    val stallDownloadSpeedBps: Long? = null,
    val stallMinDownloadSpeedBps: Long? = null,
    val stallMaxNoDataMs: Long? = null,
    val stallMaxTtfbMs: Long? = null,
    val stallMaxRequestDurationMs: Long? = null,
    val stallStartBufferMs: Long? = null,
    val mediaBitrateBps: Long? = null,
    val stallScene: PlaybackDiagnosticStallScene? = null,
    val decodeMode: PlaybackDecodeMode? = null,
    val sampleRate: Double = 1.0,
    val sampleForced: Boolean = false,
    val serverTraceIds: List<String> = emptyList(),
    val extra: Map<String, String> = emptyMap(),
    val perceivedStallCount: Int? = null,
    val sessionEnd: Boolean = false,
    val sessionAgeMs: Long? = null,
    val longStallReported: Boolean = false,
    val adGateWaitMs: Long? = null
)
