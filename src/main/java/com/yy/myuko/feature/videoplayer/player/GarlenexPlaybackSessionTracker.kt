package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.PlayState
import com.garlenex.player.RequestScopedPlayEvent

/**
 * Numbers the player's playback sessions and keeps the first load failure of the current one, for
 * the error details that a later engine error carries. Failures of an earlier session are dropped.
 */
internal class GarlenexPlaybackSessionTracker {
    private val lock = Any()
    private var sessionId = 0L
    private var failure: GarlenexLoadFailure? = null

    /** Starts a new session and returns its id; the previous session's failure is forgotten. */
    fun beginSession(): Long = synchronized(lock) {
        failure = null
        ++sessionId
    }

    /** True when [failure] belongs to the current session and is its first one. */
    fun recordLoadFailure(failure: GarlenexLoadFailure): Boolean = synchronized(lock) {
        if (failure.sessionId != sessionId || this.failure != null) return false
        this.failure = failure
        true
    }

    fun currentFailure(): GarlenexLoadFailure? = synchronized(lock) { failure }

    /**
     * True when the current request plays again (a rendered frame or PLAYING): the recorded
     * failure is dropped and the player's error state should be cleared.
     */
    fun onRequestEvent(event: RequestScopedPlayEvent, isCurrentRequest: Boolean): Boolean {
        if (!isCurrentRequest) return false
        val recovered = event is RequestScopedPlayEvent.FirstFrameRendered ||
            (event is RequestScopedPlayEvent.StateChanged && event.state == PlayState.PLAYING)
        if (!recovered) return false
        synchronized(lock) { failure = null }
        return true
    }
}
