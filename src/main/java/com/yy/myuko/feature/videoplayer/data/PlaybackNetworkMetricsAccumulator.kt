package com.yy.myuko.feature.videoplayer.data

/**
 * Turns the request callbacks of one playback source into a [PlaybackNetworkSnapshot]: throughput
 * and duration of the last finished request, time to first byte, time since data last arrived,
 * buffer ahead of the position, the last operation and the source generation (raised by
 * [resetSource]). Not thread-safe: the owner serialises calls.
 */
class PlaybackNetworkMetricsAccumulator {
    private class Request(val startedAtMs: Long) {
        var firstByteAtMs: Long? = null
        var bytes = 0L
    }

    private val requests = HashMap<Long, Request>()
    private var sourceGeneration = 0L
    private var operation = PlaybackNetworkOperation.Normal
    private var bufferAheadMs: Long? = null
    private var throughputBps: Long? = null
    private var requestTtfbMs: Long? = null
    private var requestDurationMs: Long? = null
    private var lastDataAtMs: Long? = null

    fun updatePlayerState(playbackPositionMs: Long?, bufferedPositionMs: Long?) {
        bufferAheadMs = if (playbackPositionMs != null && bufferedPositionMs != null) {
            (bufferedPositionMs - playbackPositionMs).coerceAtLeast(0L)
        } else {
            null
        }
    }

    fun markOperation(operation: PlaybackNetworkOperation, nowMs: Long) {
        this.operation = operation
        // An operation restarts the no-data clock, so a seek is not blamed on an earlier stall.
        lastDataAtMs = nowMs
    }

    fun resetSource(nowMs: Long, operation: PlaybackNetworkOperation) {
        sourceGeneration += 1
        requests.clear()
        bufferAheadMs = null
        throughputBps = null
        requestTtfbMs = null
        requestDurationMs = null
        markOperation(operation, nowMs)
    }

    fun requestStarted(id: Long, nowMs: Long) {
        requests[id] = Request(nowMs)
    }

    fun bytesTransferred(id: Long, bytes: Int, nowMs: Long) {
        val request = requests[id] ?: return
        if (bytes <= 0) return
        if (request.firstByteAtMs == null) {
            request.firstByteAtMs = nowMs
            requestTtfbMs = nowMs - request.startedAtMs
        }
        request.bytes += bytes
        lastDataAtMs = PlaybackNetworkMetricsAccumulatorKt.maxOfNullable(lastDataAtMs, nowMs)
    }

    fun requestFinished(id: Long, nowMs: Long) {
        val request = requests.remove(id) ?: return
        val durationMs = (nowMs - request.startedAtMs).coerceAtLeast(0L)
        requestDurationMs = durationMs
        if (durationMs > 0L && request.bytes > 0L) throughputBps = request.bytes * 8L * 1000L / durationMs
    }

    fun snapshot(nowMs: Long): PlaybackNetworkSnapshot = PlaybackNetworkSnapshot(
        throughputBps = throughputBps,
        noDataDurationMs = lastDataAtMs?.let { (nowMs - it).coerceAtLeast(0L) },
        requestTtfbMs = requestTtfbMs,
        requestDurationMs = requestDurationMs,
        bufferAheadMs = bufferAheadMs,
        recentOperation = operation,
        sourceGeneration = sourceGeneration,
    )
}
