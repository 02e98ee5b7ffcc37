package com.yy.myuko.shared.presentation.screen.episode

/**
 * Holds the screen's danmaku-input openers while the view model checks a request (login, coins):
 * the view model only sees the token. An opener runs at most once, and only while its request is
 * still the current one of the episode state.
 */
class DanmakuInputOpenCoordinator {
    private var nextId = 0L
    private val openers = LinkedHashMap<Long, () -> Unit>()

    fun register(openInput: () -> Unit): DanmakuInputRequestToken {
        val token = DanmakuInputRequestToken(++nextId)
        openers[token.id] = openInput
        return token
    }

    /** The opener of [request] if it is still current for [state]; the token is used up either way. */
    fun consumeOpen(request: DanmakuInputRequest, state: EpisodeState.Active?): (() -> Unit)? {
        val opener = openers.remove(request.token.id)
        return opener?.takeIf { state != null && request.isCurrentFor(state) }
    }

    /** Uses up the token of [request]; true when it was waiting and is still current for [state]. */
    fun consumeCompletion(request: DanmakuInputRequest, state: EpisodeState.Active?): Boolean {
        val waiting = openers.remove(request.token.id) != null
        return waiting && state != null && request.isCurrentFor(state)
    }

    /** Drops every waiting opener: the context they were asked in is gone. */
    fun clear() {
        openers.clear()
    }
}
