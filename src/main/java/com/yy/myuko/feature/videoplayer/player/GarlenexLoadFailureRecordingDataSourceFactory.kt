/*
 * Wraps another Media3 DataSource factory so that every open or read failure is reported through
 * onLoadFailure before the same exception is rethrown to the player. Each created
 * RecordingDataSource remembers the URI, start time and byte count of its current request, and
 * uses them at failure time to build the record. The caller supplies the session id, a per-URI
 * TTFB lookup, the clock and the failure callback.
 */
package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import android.os.SystemClock

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener

import java.io.IOException

@OptIn(UnstableApi::class)
internal class GarlenexLoadFailureRecordingDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val sessionId: Long,
    private val requestMetrics: (Uri) -> ExoPlayerRequestMetrics? = { null },
    private val elapsedRealtimeMs: () -> Long = { SystemClock.elapsedRealtime() },
    private val onLoadFailure: (GarlenexLoadFailure) -> Unit,
) : DataSource.Factory {
    override fun createDataSource(): DataSource =
        RecordingDataSource(
            upstream = upstreamFactory.createDataSource(),
            sessionId = sessionId,
            requestMetrics = requestMetrics,
            elapsedRealtimeMs = elapsedRealtimeMs,
            onLoadFailure = onLoadFailure,
        )

    // Holds per-request state, so one instance must not serve overlapping requests; every open
    // replaces the previous request's state.
    class RecordingDataSource(
        private val upstream: DataSource,
        private val sessionId: Long,
        private val requestMetrics: (Uri) -> ExoPlayerRequestMetrics?,
        private val elapsedRealtimeMs: () -> Long,
        private val onLoadFailure: (GarlenexLoadFailure) -> Unit,
    ) : DataSource {
        private var currentUri: Uri? = null
        private var requestStartedAtMs: Long? = null
        // Counts only bytes returned by read since the last open; it stays 0 for failures inside
        // open.
        private var bytesLoaded: Long = 0L

        override fun addTransferListener(transferListener: TransferListener) {
            upstream.addTransferListener(transferListener)
        }

        override fun open(dataSpec: DataSpec): Long {
            currentUri = dataSpec.uri
            // The clock is read before delegating, so the reported duration includes the upstream
            // open; starting at 1000 ms and failing at 1250 ms reports 250 ms.
            requestStartedAtMs = elapsedRealtimeMs()
            bytesLoaded = 0L
            return try {
                upstream.open(dataSpec)
            } catch (error: IOException) {
                onLoadFailure(
                    error.toGarlenexLoadFailure(
                        sessionId = sessionId,
                        uri = currentUri,
                        requestDurationMs = requestStartedAtMs?.let { startedAtMs -> elapsedRealtimeMs() - startedAtMs },
                        requestTtfbMs = currentUri?.let(requestMetrics)?.ttfbMs,
                        requestBytesLoaded = bytesLoaded,
                        responseHeaders = (upstream as? HttpDataSource)?.responseHeaders,
                    ),
                )
                // The original exception is rethrown after reporting, so the player's own error
                // handling and retries see it unchanged.
                throw error
            }
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
            try {
                upstream.read(buffer, offset, length).also { bytesRead ->
                    if (bytesRead != C.RESULT_END_OF_INPUT) {
                        bytesLoaded += bytesRead.toLong()
                    }
                }
            } catch (error: IOException) {
                onLoadFailure(
                    error.toGarlenexLoadFailure(
                        sessionId = sessionId,
                        uri = currentUri,
                        requestDurationMs = requestStartedAtMs?.let { startedAtMs -> elapsedRealtimeMs() - startedAtMs },
                        requestTtfbMs = currentUri?.let(requestMetrics)?.ttfbMs,
                        requestBytesLoaded = bytesLoaded,
                        responseHeaders = (upstream as? HttpDataSource)?.responseHeaders,
                    ),
                )
                // Read failures are reported the same way as open failures, with the bytes
                // received so far.
                throw error
            }

        // Delegates to the upstream source rather than returning the URI remembered at open.
        override fun getUri(): Uri? = upstream.uri

        // The recorded request state is left as is; the next open resets it.
        override fun close() {
            upstream.close()
        }
    }
}
