package com.yy.myuko.shared.domain.ad

/** 服务端为一次展示签发的签名；[shouldShow] 为 false 或配额耗尽时不展示，[denyReason] 为拒因。 */
data class AdSignature(
    val signature: String,
    val shouldShow: Boolean,
    val quotaExhausted: Boolean = false,
    val denyReason: String = "",
    val expiresAtEpochMs: Long = 0L,
)
