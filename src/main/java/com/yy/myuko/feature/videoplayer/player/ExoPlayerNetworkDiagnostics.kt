/*
 * Tracks network transfers made by a media player's data sources and merges them with player
 * position and buffering state into one observable snapshot. Player calls (updatePlayerState,
 * bufferingChanged, markOperation, resetSource) and transfer callbacks from
 * GenerationTransferListener change shared state under a single lock, and each change republishes
 * the snapshot StateFlow. resetSource bumps a generation counter, so listeners and buffering
 * events from an earlier source are ignored. First-byte timings are kept per request while it is
 * in flight and then moved to a bounded map of recent results, so requestMetrics can still answer
 * for a URL after the request ends. Callers should read a fresh transferListener after each
 * resetSource, since older listeners drop their callbacks.
 */
package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import com.yy.myuko.feature.videoplayer.data.PlaybackBufferingEvent
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkDiagnostics
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkMetricsAccumulator
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkOperation
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.feature.videoplayer.data.PlaybackTransferTiming
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import java.util.IdentityHashMap
import java.util.LinkedHashMap

/**
 * The clock is a parameter, and every duration here is a difference of two of its readings.
 */
@UnstableApi
internal class ExoPlayerNetworkDiagnostics(
    private val elapsedRealtimeMs: () -> Long = android.os.SystemClock::elapsedRealtime,
) : PlaybackNetworkDiagnostics {
    /**
     * firstByteAtMs is set once, on the first onBytesTransferred for the source, even when zero
     * bytes arrive. TTFB is firstByteAtMs minus startedAtMs, or now minus startedAtMs while no
     * byte has arrived.
     */
    data class RequestTiming(
        val resourceUrl: String?,
        val startedAtMs: Long,
        var firstByteAtMs: Long? = null,
    )

    private val accumulator = PlaybackNetworkMetricsAccumulator()
    private val stateLock = Any()
    /**
     * Keyed by object identity, so two equal DataSource instances still count as separate
     * requests. An entry lives from onTransferInitializing until the transfer ends or fails.
     */
    private val requestIds = IdentityHashMap<DataSource, Long>()
    private val requestTimings = IdentityHashMap<DataSource, RequestTiming>()
    /**
     * Not reset by resetSource, so request ids stay unique across generations.
     */
    private var nextRequestId = 1L
    private var listenerGeneration = 0L
    /**
     * Changes only when an event is actually queued, so bufferingChanged emits on transitions and
     * not on repeats of the same state.
     */
    private var lastBuffering = false
    private var activeResourceHost: String? = null
    private var activeResourceUrl: String? = null
    private var activeResourceRequestId: String? = null
    private var activeTransferId: Long? = null
    private var latestTransfer: TransferProgress? = null
    /**
     * Insertion-ordered, and putting an existing key does not move it. Eviction therefore removes
     * the key first inserted, not the one least recently updated.
     */
    private val recentRequestMetrics = LinkedHashMap<String, ExoPlayerRequestMetrics>()
    private val maxRecentRequestMetrics = 64
    private val mutableSnapshot = MutableStateFlow(PlaybackNetworkSnapshot())

    override val snapshot: StateFlow<PlaybackNetworkSnapshot> = mutableSnapshot
    /**
     * With unlimited capacity and the channel never closed in this class, trySend does not fail
     * for lack of room.
     */
    private val bufferingEventChannel = Channel<PlaybackBufferingEvent>(capacity = Channel.UNLIMITED)

    // Events queued before a source reset belong to an older generation and are dropped.
    override val bufferingEvents: Flow<PlaybackBufferingEvent> = flow {
        // A channel hands each event to one receiver, so a second collector of bufferingEvents
        // would split the events rather than see all of them.
        for (event in bufferingEventChannel) {
            // The generation is read at delivery, so an event queued before a reset is discarded
            // once listenerGeneration has moved on, even if no one had read it yet.
            val currentGeneration = synchronized(stateLock) { listenerGeneration }
            if (event.snapshot.sourceGeneration == currentGeneration) emit(event)
        }
    }

    /**
     * Each read builds a new listener bound to the current generation. A listener taken before
     * resetSource ignores every later callback.
     */
    val transferListener: FailureAwareTransferListener
        get() = synchronized(stateLock) { GenerationTransferListener(listenerGeneration) }

    fun updatePlayerState(
        playbackPositionMs: Long?,
        bufferedPositionMs: Long?,
    ) {
        synchronized(stateLock) {
            accumulator.updatePlayerState(playbackPositionMs, bufferedPositionMs)
            publishSnapshotLocked()
        }
    }

    fun bufferingChanged(
        isBuffering: Boolean,
        playbackPositionMs: Long?,
        bufferedPositionMs: Long?,
    ) {
        synchronized(stateLock) {
            accumulator.updatePlayerState(playbackPositionMs, bufferedPositionMs)
            val updated = currentSnapshotLocked()
            // The snapshot is published before the event is queued, so the event carries the same
            // snapshot that observers see.
            mutableSnapshot.value = updated
            if (lastBuffering != isBuffering) publishBufferingEventLocked(isBuffering, updated)
        }
    }

    fun markOperation(operation: PlaybackNetworkOperation) {
        synchronized(stateLock) {
            accumulator.markOperation(operation, elapsedRealtimeMs())
            publishSnapshotLocked()
        }
    }

    /**
     * Returns null when the URI gives no diagnostic key. Example: a request started at 1000 with
     * no byte yet and now at 1250 gives 250. With a first byte at 1100 it gives 100. With nothing
     * in flight, the last finished value is used until a reset or eviction.
     */
    fun requestMetrics(uri: Uri): ExoPlayerRequestMetrics? {
        val key = uri.toDiagnosticResourceUrl() ?: return null
        return synchronized(stateLock) {
            val now = elapsedRealtimeMs()
            // Prefer the most recently started in-flight request for this resource.
            val active = requestTimings.values
                .asSequence()
                .filter { timing -> timing.resourceUrl == key }
                .maxByOrNull(RequestTiming::startedAtMs)
            active?.let {
                ExoPlayerRequestMetrics(
                    ttfbMs = ((it.firstByteAtMs ?: now) - it.startedAtMs).coerceAtLeast(0),
                )
            } ?: recentRequestMetrics[key]
        }
    }

    fun resetSource(operation: PlaybackNetworkOperation) {
        synchronized(stateLock) {
            // The generation is bumped first, under the lock, so any callback from an older
            // listener that waits on the lock sees the mismatch and returns.
            listenerGeneration += 1
            requestIds.clear()
            requestTimings.clear()
            recentRequestMetrics.clear()
            activeResourceHost = null
            activeResourceUrl = null
            activeResourceRequestId = null
            activeTransferId = null
            latestTransfer = null
            accumulator.resetSource(elapsedRealtimeMs(), operation)
            val updated = currentSnapshotLocked()
            mutableSnapshot.value = updated
            // Sent unconditionally, so observers always get a not-buffering event for the new
            // source and lastBuffering returns to false.
            publishBufferingEventLocked(false, updated)
        }
    }

    // Ignores callbacks once the source has been reset to a newer generation.
    inner class GenerationTransferListener(
        private val generation: Long,
    ) : FailureAwareTransferListener {
        override fun onTransferInitializing(
            source: DataSource,
            dataSpec: DataSpec,
            isNetwork: Boolean,
        ) {
            // Non-network transfers are ignored here and never get an id.
            if (!isNetwork) return
            synchronized(stateLock) {
                if (generation != listenerGeneration) return
                // A source initialized again before ending keeps its id.
                val id = requestIds[source] ?: nextRequestId++
                requestIds[source] = id
                val now = elapsedRealtimeMs()
                // Replaces any earlier timing for this source, so TTFB is measured again from this
                // start.
                requestTimings[source] = RequestTiming(dataSpec.uri.toDiagnosticResourceUrl(), now)
                recordActiveResourceLocked(dataSpec.uri, id, null)
                // Only the most recently initialized request is tracked. Later calls check
                // transferId so that other requests cannot change it.
                latestTransfer = TransferProgress(id, now)
                accumulator.requestStarted(id, now)
                publishSnapshotLocked()
            }
        }

        override fun onTransferStart(
            source: DataSource,
            dataSpec: DataSpec,
            isNetwork: Boolean,
        ) {
            if (!isNetwork) return
            synchronized(stateLock) {
                if (generation != listenerGeneration) return
                val id = requestIds[source]
                // Reading source.uri may fail, so the DataSpec URI is used instead. A failure to
                // read the response headers leaves the request id null.
                val sourceUri = runCatching { source.uri }.getOrNull() ?: dataSpec.uri
                val requestId = runCatching { diagnosticCdnRequestId(source.responseHeaders) }.getOrNull()
                recordActiveResourceLocked(sourceUri, id, requestId)
                // A source without an id, or one that is not the latest transfer, only updates the
                // active resource fields.
                latestTransfer?.takeIf { id != null && it.transferId == id }?.markResponded(elapsedRealtimeMs())
                publishSnapshotLocked()
            }
        }

        override fun onBytesTransferred(
            source: DataSource,
            dataSpec: DataSpec,
            isNetwork: Boolean,
            bytesTransferred: Int,
        ) {
            if (!isNetwork) return
            synchronized(stateLock) {
                if (generation != listenerGeneration) return
                // Bytes from a source not initialized in this generation are dropped.
                val id = requestIds[source] ?: return
                val now = elapsedRealtimeMs()
                requestTimings[source]?.let { timing ->
                    timing.firstByteAtMs = timing.firstByteAtMs ?: now
                }
                // markFirstByte also fills responseAtMs if onTransferStart never did.
                if (bytesTransferred > 0) {
                    latestTransfer?.takeIf { it.transferId == id }?.markFirstByte(now)
                }
                accumulator.bytesTransferred(id, bytesTransferred, now)
                publishSnapshotLocked()
            }
        }

        override fun onTransferEnd(
            source: DataSource,
            dataSpec: DataSpec,
            isNetwork: Boolean,
        ) {
            if (!isNetwork) return
            synchronized(stateLock) {
                if (generation != listenerGeneration) return
                // The removal makes end and failure handling run at most once per request. A
                // failure reported after the end returns here.
                val id = requestIds.remove(source) ?: return
                val now = elapsedRealtimeMs()
                finishRequestLocked(source, now)
                latestTransfer?.takeIf { it.transferId == id }?.markEnded(now)
                accumulator.requestFinished(id, now)
                publishSnapshotLocked()
            }
        }

        /**
         * There is no isNetwork flag here. Non-network sources are skipped because they never got
         * an entry in requestIds.
         */
        override fun onTransferFailed(source: DataSource) {
            synchronized(stateLock) {
                if (generation != listenerGeneration) return
                val id = requestIds.remove(source) ?: return
                val now = elapsedRealtimeMs()
                finishRequestLocked(source, now)
                latestTransfer?.takeIf { it.transferId == id }?.markEnded(now)
                accumulator.requestFinished(id, now)
                publishSnapshotLocked()
            }
        }
    }

    private fun publishSnapshotLocked() {
        mutableSnapshot.value = currentSnapshotLocked()
    }

    private fun publishBufferingEventLocked(isBuffering: Boolean, snapshot: PlaybackNetworkSnapshot) {
        val result = bufferingEventChannel.trySend(PlaybackBufferingEvent(isBuffering, snapshot))
        if (result.isSuccess) {
            lastBuffering = isBuffering
        }
    }

    private fun recordActiveResourceLocked(uri: Uri, transferId: Long?, requestId: String?) {
        // A URI with no non-blank host leaves the previous active resource fields, including the
        // transfer id, unchanged.
        val host = uri.host?.takeIf { it.isNotBlank() } ?: return
        activeResourceHost = host
        activeResourceUrl = uri.toDiagnosticResourceUrl()
        activeResourceRequestId = requestId
        activeTransferId = transferId
    }

    private fun finishRequestLocked(source: DataSource, now: Long) {
        val timing = requestTimings.remove(source) ?: return
        val endTime = timing.firstByteAtMs ?: now
        val ttfbMs = (endTime - timing.startedAtMs).coerceAtLeast(0)
        // Stores the result under both the starting URL and the URL the source reports now, so
        // requestMetrics finds it by either. The set removes the duplicate when the two are the
        // same.
        val keys = buildSet {
            timing.resourceUrl?.let(::add)
            runCatching { source.uri }.getOrNull()
                ?.toDiagnosticResourceUrl()
                ?.let(::add)
        }
        keys.forEach { key ->
            recentRequestMetrics[key] = ExoPlayerRequestMetrics(ttfbMs = ttfbMs)
        }
        // Evict the oldest entries beyond the cap.
        while (recentRequestMetrics.size > maxRecentRequestMetrics) {
            recentRequestMetrics.entries.iterator().run {
                next()
                remove()
            }
        }
    }

    private fun currentSnapshotLocked(): PlaybackNetworkSnapshot {
        val now = elapsedRealtimeMs()
        // latestTransfer is computed relative to now, so an active transfer's total time grows
        // with each publish.
        return accumulator.snapshot(now).copy(
            activeResourceHost = activeResourceHost,
            activeResourceUrl = activeResourceUrl,
            activeResourceRequestId = activeResourceRequestId,
            activeTransferId = activeTransferId,
            latestTransfer = latestTransfer?.toTiming(now),
        )
    }

    /**
     * Each mark records only its first call. Example: start 1000, response 1040, first byte 1060,
     * end 1300 gives total 300, response 40, first byte 60, inactive. Unended with now at 1500, it
     * gives total 500, active.
     */
    class TransferProgress(
        val transferId: Long,
        private val startedAtMs: Long,
    ) {
        private var firstByteAtMs: Long? = null
        private var endedAtMs: Long? = null
        private var responseAtMs: Long? = null

        fun markFirstByte(atMs: Long) {
            if (responseAtMs == null) responseAtMs = atMs
            if (firstByteAtMs == null) firstByteAtMs = atMs
        }

        fun markResponded(atMs: Long) {
            if (responseAtMs == null) responseAtMs = atMs
        }

        fun markEnded(atMs: Long) {
            if (endedAtMs == null) endedAtMs = atMs
        }

        fun toTiming(now: Long): PlaybackTransferTiming {
            val endAt = endedAtMs ?: now
            return PlaybackTransferTiming(
                totalMs = (endAt - startedAtMs).coerceAtLeast(0),
                responseMs = responseAtMs?.let { (it - startedAtMs).coerceAtLeast(0) },
                firstByteMs = firstByteAtMs?.let { (it - startedAtMs).coerceAtLeast(0) },
                isActive = endedAtMs == null,
            )
        }
    }
}
