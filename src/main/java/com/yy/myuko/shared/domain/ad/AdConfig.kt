package com.yy.myuko.shared.domain.ad

/**
 * 交给 SDK 渲染的一次广告配置：placement、服务端签名与 nonce，以及签名凭证的过期时间（0 = 不限）。
 */
data class AdConfig(
    val slotCode: String,
    val placementId: String,
    val signature: String,
    val nonce: String,
    val userId: String?,
    val deviceId: String,
    val credentialExpiresAtEpochMs: Long = 0L,
)
