/*
 * Carries what is known about one player failure: the error itself, the failed resource, and
 * optional request, media-range and track details.
 */
package com.yy.myuko.feature.videoplayer.player

/**
 * Only failedResourceKind is required; every other field defaults to null when unknown.
 */
data class PlayerErrorDetails(
    val errorCodeName: String? = null,
    val errorMessage: String? = null,
    val httpStatusCode: Int? = null,
    val errorCauseClass: String? = null,
    val failedResourceKind: PlayerFailedResourceKind,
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
)
