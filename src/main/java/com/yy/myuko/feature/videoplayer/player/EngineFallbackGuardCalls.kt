package com.yy.myuko.feature.videoplayer.player

/** Call form of [EngineFallbackGuard.isDrainingStaleEvents], as the player and its listener read it. */
internal fun EngineFallbackGuard.isDrainingStaleEvents(): Boolean = isDrainingStaleEvents

/** Call form of [EngineFallbackGuard.isHolding]. */
internal fun EngineFallbackGuard.isHolding(): Boolean = isHolding

/**
 * The listener's form of [FirstFrameStallWatch.onState]: the watch only arms while playing on a
 * request whose engine can still fall back, since a stall can only be answered by a fallback.
 */
internal fun FirstFrameStallWatch.onState(playing: Boolean, engineCanFallBack: Boolean, timeoutMs: Long) =
    onState(isPlayingState = playing && engineCanFallBack, watchedPaused = false, armTimeoutMs = timeoutMs)
