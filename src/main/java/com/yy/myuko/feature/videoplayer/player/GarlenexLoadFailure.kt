/*
 * Carries one failed media load for a playback session: HTTP status, error class, resource kind
 * and URL, and optional per-request timing, size and CDN request id.
 */
package com.yy.myuko.feature.videoplayer.player

internal data class GarlenexLoadFailure(
    val sessionId: Long,
    val httpStatusCode: Int?,
    val errorCauseClass: String,
    val resourceKind: PlayerFailedResourceKind,
    val resourceUrl: String? = null,
    val requestAttempt: Int? = null,
    val requestDurationMs: Long? = null,
    val requestTtfbMs: Long? = null,
    val requestBytesLoaded: Long? = null,
    val cdnRequestId: String? = null,
)
