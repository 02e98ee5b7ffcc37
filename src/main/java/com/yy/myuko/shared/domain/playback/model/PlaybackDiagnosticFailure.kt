/*
 * Describes a failed playback attempt; errorCode and errorMessage are required, and the other
 * fields are null when unknown.
 */
package com.yy.myuko.shared.domain.playback.model

data class PlaybackDiagnosticFailure(
    val errorCode: String,
    val errorMessage: String,
    val errorCauseClass: String? = null,
    val failedHost: String? = null,
    val requestDurationMs: Long? = null,
    val httpStatusCode: Int? = null,
)
