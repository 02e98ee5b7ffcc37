package com.yy.myuko.application.risk

/**
 * Snapshot of the app id and device id used for a render-proof observation.
 */
data class AdRenderProofIdentity(
    val appId: String,
    val deviceId: String,
)
