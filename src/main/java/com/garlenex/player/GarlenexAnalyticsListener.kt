package com.garlenex.player

import com.garlenex.player.engine.EngineType

/** Analytics callbacks of [GarlenexPlayer]; each carries the [EventTime] it was raised at. */
interface GarlenexAnalyticsListener {
    /** When an event happened: wall clock, elapsed realtime and the playback position. */
    data class EventTime(
        val realtimeMs: Long,
        val wallClockMs: Long,
        val positionMs: Long,
        val durationMs: Long,
        val requestId: PlaybackRequestId,
    )

    fun onPrepared(eventTime: EventTime) {}
    fun onFirstFrameRendered(eventTime: EventTime, elapsedMs: Long) {}
    fun onBufferingStart(eventTime: EventTime) {}
    fun onBufferingEnd(eventTime: EventTime, durationMs: Long) {}
    fun onBuffering(eventTime: EventTime, percent: Int) {}
    fun onProgress(eventTime: EventTime, positionMs: Long, durationMs: Long) {}
    fun onSeekStarted(eventTime: EventTime, positionMs: Long) {}
    fun onSeekProcessed(eventTime: EventTime) {}
    fun onVideoSizeChanged(eventTime: EventTime, width: Int, height: Int) {}
    fun onQualityChanged(eventTime: EventTime, label: String) {}
    fun onEngineSwitched(eventTime: EventTime, from: EngineType, to: EngineType, reason: String) {}
    fun onCompleted(eventTime: EventTime) {}
    fun onPlayerError(eventTime: EventTime, error: GarlenexError) {}
    fun onPlayerError(eventTime: EventTime, message: String) {
        onPlayerError(eventTime, GarlenexError.PlaybackFailed(message))
    }
    fun onPlayerReleased(eventTime: EventTime) {}
}
