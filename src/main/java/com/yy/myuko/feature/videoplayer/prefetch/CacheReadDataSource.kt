package com.yy.myuko.feature.videoplayer.prefetch

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.Cache
import java.io.IOException

/**
 * Reads cached span files. A failure to read one is a failure of the cache, not of the network,
 * so it is reported as [Cache.CacheException]; the fallback source then replays from upstream.
 */
@UnstableApi
internal class CacheReadDataSource(private val fileDataSource: DataSource) : DataSource {
    override fun addTransferListener(transferListener: TransferListener) {
        fileDataSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long = asCacheFailure { fileDataSource.open(dataSpec) }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        asCacheFailure { fileDataSource.read(buffer, offset, length) }

    override fun getUri(): Uri? = fileDataSource.uri

    override fun close() = asCacheFailure { fileDataSource.close() }

    private inline fun <T> asCacheFailure(block: () -> T): T = try {
        block()
    } catch (error: Cache.CacheException) {
        throw error
    } catch (error: IOException) {
        throw Cache.CacheException(error)
    }
}
