/*
 * Wraps a single reportId string as a diagnostic receipt.
 */
package com.yy.myuko.shared.domain.playback.model

data class PlaybackDiagnosticReceipt(
    val reportId: String,
)
