package com.yy.myuko.feature.videoplayer.player

/** A session fallback pin that reached its TTL after [pinnedForMs]. */
data class EngineFallbackPinExpiry<E : Any>(
    val pin: EngineFallbackPin<E>,
    val pinnedForMs: Long,
)
