/*
 * Wraps engine events with the PlaybackRequestId they came from, so a receiver of
 * onRequestScopedEvent can compare it with the current request.
 */
package com.garlenex.player

/** Engine events tagged with the request they belong to, current or stale. */
sealed class RequestScopedPlayEvent {
    /**
     * Every subclass carries it, so a receiver reads the request without matching on the event
     * type.
     */
    abstract val requestId: PlaybackRequestId

    data class StateChanged(override val requestId: PlaybackRequestId, val state: PlayState) : RequestScopedPlayEvent()
    data class Completed(override val requestId: PlaybackRequestId) : RequestScopedPlayEvent()
    data class Error(override val requestId: PlaybackRequestId, val error: GarlenexError) : RequestScopedPlayEvent()
    data class FirstFrameRendered(override val requestId: PlaybackRequestId, val elapsedMs: Long) : RequestScopedPlayEvent()
    data class VideoSizeChanged(override val requestId: PlaybackRequestId, val width: Int, val height: Int) : RequestScopedPlayEvent()
}
