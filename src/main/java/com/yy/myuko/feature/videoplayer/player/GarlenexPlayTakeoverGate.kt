package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.PlayState
import com.garlenex.player.PlaybackRequestId
import com.garlenex.player.RequestScopedPlayEvent
import kotlinx.coroutines.CompletableDeferred

/**
 * Lets one play start at a time: [awaitTakeover] starts the session's request and suspends until
 * the engine has taken it over (prepared, playing, first frame, completed or failed), a newer
 * session starts, an error is published or the gate is closed.
 */
internal class GarlenexPlayTakeoverGate {
    private class Pending(val sessionId: Long) {
        val done = CompletableDeferred<Unit>()
        var requestId: PlaybackRequestId? = null
    }

    private val lock = Any()
    private var pending: Pending? = null
    private var closed = false

    suspend fun awaitTakeover(sessionId: Long, start: () -> PlaybackRequestId) {
        val mine = Pending(sessionId)
        synchronized(lock) {
            if (closed) return
            // A newer session supersedes the one still waiting.
            pending?.done?.complete(Unit)
            pending = mine
        }
        val requestId = start()
        synchronized(lock) { mine.requestId = requestId }
        try {
            mine.done.await()
        } finally {
            synchronized(lock) { if (pending === mine) pending = null }
        }
    }

    fun onRequestEvent(event: RequestScopedPlayEvent, isCurrentRequest: Boolean) {
        if (!isCurrentRequest) return
        val takenOver = when (event) {
            is RequestScopedPlayEvent.StateChanged ->
                event.state == PlayState.PREPARED || event.state == PlayState.PLAYING ||
                    event.state == PlayState.PAUSED || event.state == PlayState.ERROR
            is RequestScopedPlayEvent.FirstFrameRendered,
            is RequestScopedPlayEvent.Completed,
            is RequestScopedPlayEvent.Error -> true
            is RequestScopedPlayEvent.VideoSizeChanged -> false
        }
        if (!takenOver) return
        synchronized(lock) {
            val waiting = pending ?: return
            // Events may arrive before start() has returned the request id.
            if (waiting.requestId == null || waiting.requestId == event.requestId) waiting.done.complete(Unit)
        }
    }

    fun onError() {
        synchronized(lock) { pending?.done?.complete(Unit) }
    }

    fun close() {
        synchronized(lock) {
            closed = true
            pending?.done?.complete(Unit)
            pending = null
        }
    }
}
