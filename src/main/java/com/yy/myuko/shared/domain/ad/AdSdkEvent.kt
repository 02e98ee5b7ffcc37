/*
 * An ad SDK event with its duration in milliseconds and optional error details.
 */
package com.yy.myuko.shared.domain.ad

public data class AdSdkEvent(
    val type: AdEventType,
    val durationMs: Int,
    val errorDiagnostic: AdSdkErrorDiagnostic?,
)
