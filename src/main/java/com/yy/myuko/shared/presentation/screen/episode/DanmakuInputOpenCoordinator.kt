package com.yy.myuko.shared.presentation.screen.episode

/**
 * Holds the screen's danmaku-input openers while the view model checks a request (login, coins):
 * the view model only sees the token. An opener runs at most once, and only while the state still
 * plays what its request was asked for (the view model clears the request as it poses the outcome,
 * before the screen takes the effect, so the stored request is no longer there to compare with).
 */
class DanmakuInputOpenCoordinator {
    private var nextId = 0L
    private val openers = LinkedHashMap<Long, () -> Unit>()

    fun register(openInput: () -> Unit): DanmakuInputRequestToken {
        val token = DanmakuInputRequestToken(++nextId)
        openers[token.id] = openInput
        return token
    }

    /** The opener of [request] if [state] still plays what it was asked for; the token is used up either way. */
    fun consumeOpen(request: DanmakuInputRequest, state: EpisodeState.Active?): (() -> Unit)? {
        val opener = openers.remove(request.token.id)
        return opener?.takeIf { state != null && request.matchesCurrentIdentity(state) }
    }

    /** Uses up the token of [request]; true when it was waiting and [state] still plays what it was asked for. */
    fun consumeCompletion(request: DanmakuInputRequest, state: EpisodeState.Active?): Boolean {
        val waiting = openers.remove(request.token.id) != null
        return waiting && state != null && request.matchesCurrentIdentity(state)
    }

    /** Drops every waiting opener: the context they were asked in is gone. */
    fun clear() {
        openers.clear()
    }
}
