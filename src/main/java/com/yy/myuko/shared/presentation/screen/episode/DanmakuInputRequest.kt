package com.yy.myuko.shared.presentation.screen.episode

/** Ties a request to open the danmaku input to the opener the screen registered for it. */
class DanmakuInputRequestToken internal constructor(val id: Long)

/**
 * A request to open the danmaku input, made for the playing [identity]. Requests are compared by
 * reference: a newer one with equal fields still replaces this one.
 */
class DanmakuInputRequest internal constructor(
    val id: Long,
    val token: DanmakuInputRequestToken,
    internal val identity: DanmakuInputIdentity,
)
