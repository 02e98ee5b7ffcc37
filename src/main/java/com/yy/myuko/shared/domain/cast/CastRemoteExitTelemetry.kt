/*
 * Records one remote exit's reason, detection source, elapsed time and epoch.
 */
package com.yy.myuko.shared.domain.cast

internal data class CastRemoteExitTelemetry(
    val reason: CastRemoteExitReason,
    val detectionSource: String,
    val elapsedMillis: Long,
    val sessionEpoch: Long,
)
