package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind

/** 结构化的播放器错误详情。 */
data class PlaybackDiagnosticErrorDetails(
    val code: String?,
    val message: String?,
    val httpStatusCode: Int?,
    val causeClass: String?,
    val failedResourceKind: PlaybackDiagnosticFailedResourceKind?,
    val failedResourceUrl: String?,
    val requestAttempt: Int?,
    val requestDurationMs: Long?,
    val requestTtfbMs: Long?,
    val requestBytesLoaded: Long?,
    val mediaStartTimeMs: Long?,
    val mediaEndTimeMs: Long?,
    val trackBitrateBps: Long?,
    val trackWidth: Int?,
    val trackHeight: Int?,
    val cdnRequestId: String?,
)
