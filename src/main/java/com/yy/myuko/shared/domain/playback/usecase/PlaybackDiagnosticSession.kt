/*
 * Immutable record of one playback diagnostic session: its identity, boundary key, sampling
 * decision, recorded server trace ids and last request failure.
 */
package com.yy.myuko.shared.domain.playback.usecase

internal data class PlaybackDiagnosticSession(
    val sessionId: String,
    val identity: String,
    val boundaryKey: String,
    val sampleRate: Double,
    val sampled: Boolean,
    val serverTraceIds: List<String> = emptyList(),
    val lastRequestFailure: PlaybackRequestFailure? = null
)
