/*
 * Holds a pre-signed reward config with its expiry, plus a confirmation stamped with a time.
 */
package com.yy.myuko.shared.domain.ad

/**
 * 预签的激励会话：点击前已拿到签名与渲染配置，[orientation] 与最终展示方向一致且未过期时才可消费。
 */
data class PreparedRewardSession(
    val config: AdConfig,
    val orientation: AdOrientation,
    val preparedAtEpochMs: Long,
    val expiresAtEpochMs: Long,
) {
    val nonce: String get() = config.nonce

    /**
     * An expiry of 0 or less never expires; otherwise expiry starts at that instant, e.g.
     * expiresAt 5000 is expired at now 5000.
     */
    fun isExpired(nowEpochMs: Long): Boolean = expiresAtEpochMs in 1..nowEpochMs
}

/** 预签会话的服务端确认（签名仍有效）。 */
data class PreparedRewardConfirmation(
    val session: PreparedRewardSession,
    val confirmedAtEpochMs: Long,
)
