package com.garlenex.player

import com.garlenex.player.engine.EngineType

/** Callbacks of [GarlenexPlayer] for its owner; every method defaults to doing nothing. */
interface GarlenexPlayerListener {
    fun onStateChanged(state: PlayState) {}
    fun onError(error: GarlenexError) {}
    fun onProgress(currentMs: Long, durationMs: Long) {}
    fun onBuffering(percent: Int) {}
    fun onCompleted() {}
    fun onFirstFrameRendered(elapsedMs: Long) {}
    fun onSeekStarted(positionMs: Long) {}
    fun onVideoSizeChanged(requestId: PlaybackRequestId, width: Int, height: Int) {}
    fun onSpeedClamped(requested: Float, effective: Float, reason: String) {}
    fun onDecodeLagging(decodedFps: Int, minFps: Float) {}
    fun onEngineSwitched(from: EngineType, to: EngineType, reason: String) {}
    /** [position] 0 = intro skipped, [Int.MAX_VALUE] = outro skipped. */
    fun onSegmentSkipped(position: Int) {}
    fun onSubtitleCue(text: String?, startMs: Long, endMs: Long) {}
    /** Every request-scoped event, current or stale. */
    fun onRequestScopedEvent(event: RequestScopedPlayEvent) {}
}
