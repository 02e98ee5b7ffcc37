package com.yy.myuko.shared.domain.playback.usecase

/**
 * 兑换 token 是否已过期。有调试 TTL [debugMs] 时以准备时间加 TTL 为准；否则看服务端的 [expiresAt]
 * （秒或毫秒时间戳，不大于 0 表示不过期）。
 */
internal fun isExchangeTokenExpiredAt(
    expiresAt: Long,
    preparedAtEpochMs: Long,
    nowMs: Long,
    debugMs: Long?,
): Boolean {
    if (debugMs != null) return nowMs >= preparedAtEpochMs + debugMs
    if (expiresAt <= 0L) return false
    val expiresAtMs = if (expiresAt < 100_000_000_000L) expiresAt * 1000L else expiresAt
    return nowMs >= expiresAtMs
}
