package com.yy.myuko.shared.domain.ad.renderproof

/**
 * 广告渲染证明：渲染结果（是否渲染、帧数、驻留时长）连同 nonce、签发时间与签名一并携带。
 */
data class AdRenderProof(
    val appId: String,
    val deviceId: String,
    val placementId: String?,
    val transId: String?,
    val rendered: Boolean,
    val frames: Int,
    val dwellMs: Long,
    val nonce: String,
    val issuedAtMs: Long,
    val sig: String,
)
