/*
 * Wraps a cache-backed DataSource so that a Cache.CacheException anywhere in a cause chain does
 * not fail playback. When it appears during open or read, the request is reopened on a fresh
 * upstream source at the byte offset already delivered, and reading continues. State is per
 * request: open resets it, read counts delivered bytes, and close restores the cached source. The
 * factory pairs each new cached source with the fallback factory.
 */
package com.yy.myuko.feature.videoplayer.prefetch

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import com.yy.myuko.core.platform.logger
import java.io.IOException

/**
 * Playback data source that prefers cached bytes but remains inside the requested
 * byte range if a local Cache failure occurs after playback has begun.
 */
@UnstableApi
private class FallbackDataSource(
    private val cachedDataSource: DataSource,
    private val fallbackDataSourceFactory: DataSource.Factory,
) : DataSource {
    private val log = logger(FallbackDataSource::class.simpleName ?: "logger")
    /**
     * Listeners are kept here so they can be attached to the upstream source created on fallback,
     * which does not exist yet when they are registered.
     */
    private val transferListeners = mutableListOf<TransferListener>()
    private var currentDataSource: DataSource = cachedDataSource
    private var requestDataSpec: DataSpec? = null
    /**
     * Bytes returned to the caller since open. The fallback resumes from this offset: after 4096
     * delivered bytes, upstream opens 4096 bytes into the original DataSpec.
     */
    private var bytesRead = 0L
    private var isUsingFallback = false

    override fun addTransferListener(transferListener: TransferListener) {
        transferListeners += transferListener
        cachedDataSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        requestDataSpec = dataSpec
        bytesRead = 0L
        isUsingFallback = false
        currentDataSource = cachedDataSource
        return try {
            currentDataSource.open(dataSpec)
        } catch (error: IOException) {
            // On an open failure bytesRead is still 0, so the fallback covers the whole range, and
            // its length becomes open's result.
            if (!error.isCacheFailure()) throw error
            switchToFallback(error)
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val read = try {
            currentDataSource.read(buffer, offset, length)
        } catch (error: IOException) {
            // Errors from the upstream source itself, and non-cache errors, propagate, so at most
            // one switch happens per open.
            if (isUsingFallback || !error.isCacheFailure()) throw error
            switchToFallback(error)
            // The same read is retried on upstream. The failed call threw, so it added nothing to
            // bytesRead.
            currentDataSource.read(buffer, offset, length)
        }
        // C.RESULT_END_OF_INPUT is negative and must not reduce the offset.
        if (read != C.RESULT_END_OF_INPUT) bytesRead += read
        return read
    }

    override fun getUri(): Uri? = currentDataSource.uri

    override fun getResponseHeaders(): Map<String, List<String>> =
        currentDataSource.responseHeaders

    override fun close() {
        try {
            currentDataSource.close()
        } catch (error: IOException) {
            // A non-cache close error still propagates, though the finally block resets the state
            // first.
            if (!error.isCacheFailure()) throw error
            // Closing a broken cache reader must not turn already-delivered
            // media bytes into a playback failure.
            log.e(error) { "video cache close failed; media bytes remain playable" }
        } finally {
            requestDataSpec = null
            bytesRead = 0L
            isUsingFallback = false
            currentDataSource = cachedDataSource
        }
    }

    private fun switchToFallback(error: IOException): Long {
        log.e(error) {
            "video cache data source failed; falling back to original upstream at offset=$bytesRead"
        }
        try {
            currentDataSource.close()
        } catch (closeError: IOException) {
            // A non-cache close error aborts the fallback, with the original cache error attached
            // as suppressed.
            if (!closeError.isCacheFailure()) {
                closeError.addSuppressed(error)
                throw closeError
            }
            // Keep replay alive. A broken cache close error must not prevent the
            // fallback path from opening upstream.
            log.w(closeError) { "failed to close broken video cache data source" }
        }

        val dataSpec = checkNotNull(requestDataSpec)
        val upstream = fallbackDataSourceFactory.createDataSource()
        transferListeners.forEach(upstream::addTransferListener)
        currentDataSource = upstream
        isUsingFallback = true
        // subrange moves the position forward by bytesRead and shortens a bounded length by the
        // same amount.
        return upstream.open(dataSpec.subrange(bytesRead))
    }
}

/** Builds a [FallbackDataSource] over a fresh cached source for each request. */
@UnstableApi
class FallbackDataSourceFactory(
    private val cachedDataSourceFactory: DataSource.Factory,
    private val fallbackDataSourceFactory: DataSource.Factory,
) : DataSource.Factory {
    override fun createDataSource(): DataSource =
        FallbackDataSource(cachedDataSourceFactory.createDataSource(), fallbackDataSourceFactory)
}
