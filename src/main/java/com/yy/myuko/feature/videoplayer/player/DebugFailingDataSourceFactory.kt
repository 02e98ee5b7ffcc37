/*
 * Wraps every data source that the upstream factory creates, so injected failures reach the player
 * like real HTTP errors. All sources from one factory share the open counter and the failure
 * counter, so the failure budget is spent once across the whole factory. The three settings are
 * read again on each open, so a change applies from the next open.
 */
package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import java.util.concurrent.atomic.AtomicInteger

/**
 * Debug builds only: fails opens with an HTTP status so error paths can be tried. From the open
 * numbered [failFromSegment] (negative: from the first), [failCount] opens fail with [failStatus];
 * with a count of 0 every open passes through to the upstream.
 */
@OptIn(UnstableApi::class)
internal class DebugFailingDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val failCount: () -> Int = { 0 },
    private val failStatus: () -> Int = { 500 },
    private val failFromSegment: () -> Int = { -1 },
) : DataSource.Factory {
    // Counts opens across every source of this factory, starting at 0, so an open's index is its
    // place in the factory-wide order.
    private val opens = AtomicInteger(0)
    private val failed = AtomicInteger(0)

    override fun createDataSource(): DataSource = FailingDataSource(upstreamFactory.createDataSource())

    private inner class FailingDataSource(private val upstream: DataSource) : DataSource {
        override fun addTransferListener(transferListener: TransferListener) =
            upstream.addTransferListener(transferListener)

        override fun open(dataSpec: DataSpec): Long {
            val index = opens.getAndIncrement()
            // For example, with a start of 2 and a count of 1, opens 0 and 1 pass, open 2 fails,
            // and open 3 onward pass because one failure is already spent.
            if (index >= failFromSegment().coerceAtLeast(0) && failed.get() < failCount()) {
                failed.incrementAndGet()
                // A status outside 100..599, such as 0 or 700, is thrown as 500.
                val status = failStatus().takeIf { it in 100..599 } ?: 500
                throw HttpDataSource.InvalidResponseCodeException(
                    status, "debug injected failure", null, emptyMap(), dataSpec, ByteArray(0),
                )
            }
            return upstream.open(dataSpec)
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int = upstream.read(buffer, offset, length)

        override fun getUri(): Uri? = upstream.uri

        override fun getResponseHeaders(): Map<String, List<String>> = upstream.responseHeaders

        override fun close() = upstream.close()
    }
}
