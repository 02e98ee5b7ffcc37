package com.yy.myuko.shared.presentation.screen.episode

/**
 * One login-gated playback retry. The generation tells a newer request apart from an older one
 * with the same retry, so a result tagged with a stale request is never applied.
 */
data class PlaybackLoginRequest(
    val generation: Long,
    val retry: PlaybackLoginRetry,
)
