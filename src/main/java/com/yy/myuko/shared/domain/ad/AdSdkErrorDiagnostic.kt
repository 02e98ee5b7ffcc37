/*
 * Error details from the ad SDK: phase, name, code, message, placement and rawAdnMessages.
 */
package com.yy.myuko.shared.domain.ad

public data class AdSdkErrorDiagnostic(
    val phase: AdSdkErrorPhase,
    val name: String,
    val code: Int,
    val message: String,
    val placementId: String,
    val rawAdnMessages: String,
)
