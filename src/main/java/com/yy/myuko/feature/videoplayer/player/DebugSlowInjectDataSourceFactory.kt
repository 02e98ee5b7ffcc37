/*
 * Wraps each source from an upstream Media3 factory in a SlowDataSource that shares one Injector.
 * The wrapper passes open, close, getUri and transfer listeners through to the upstream source.
 * While it holds a limit, it shrinks read sizes and sleeps so bytes arrive no faster than the cap.
 * Both open and close clear the limit.
 */
package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import com.yy.myuko.core.platform.logger
import java.io.InterruptedIOException
import java.util.concurrent.ConcurrentHashMap

@UnstableApi
internal class DebugSlowInjectDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val injector: Injector,
) : DataSource.Factory {

    /**
     * Each call creates a new upstream source, so no wrapper is shared between loads.
     */
    override fun createDataSource(): DataSource =
        SlowDataSource(upstream = upstreamFactory.createDataSource(), injector = injector)

    /**
     * 拖慢/拒绝注入的共享配置：[config] 与 [rejectConfig] 提供当前注入配置，[blockSize] 为块大小
     * （默认 1 MiB），[rejectConfig] 默认不注入拒绝。
     */
    class Injector(
        private val config: () -> DebugSlowInject?,
        private val blockSize: Int = 1024 * 1024,
        private val rejectConfig: () -> DebugRejectInject? = { null },
    ) {
        private val log = logger("GarlenexPlaybackGateway")
        private val injected = ConcurrentHashMap.newKeySet<Long>()
    }

    class SlowDataSource(
        private val upstream: DataSource,
        private val injector: Injector,
    ) : DataSource {

        private var limit: DebugSlowInject? = null
        private var openedAtNs: Long = 0L
        private var readBytes: Long = 0L

        override fun addTransferListener(transferListener: TransferListener) {
            upstream.addTransferListener(transferListener)
        }

        override fun open(dataSpec: DataSpec): Long {
            limit = null
            // Clearing the limit before opening means a reused source starts unthrottled.
            return upstream.open(dataSpec)
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            // With no limit, the caller's length goes straight to upstream.
            val current = limit ?: return upstream.read(buffer, offset, length)
            val bytesPerSec = current.kibPerSec * 1024L
            // 每次最多读约 100ms 配额的字节
            val maxPerRead = (bytesPerSec / 10L).coerceAtLeast(1L)
            val chunk = upstream.read(buffer, offset, minOf(length.toLong(), maxPerRead).toInt())
            if (chunk > 0) {
                readBytes += chunk
                // dueMs is how long the bytes read so far should take at the cap. At 65536 B/s,
                // 32768 bytes gives 500 ms, and the read sleeps for whatever part of that has not
                // yet elapsed.
                val dueMs = readBytes * 1000L / bytesPerSec
                val elapsedMs = (System.nanoTime() - openedAtNs) / 1_000_000L
                if (dueMs > elapsedMs) pause(dueMs - elapsedMs)
            }
            return chunk
        }

        override fun close() {
            limit = null
            upstream.close()
        }

        private fun pause(millis: Long) {
            try {
                Thread.sleep(millis)
            } catch (cancelled: InterruptedException) {
                Thread.currentThread().interrupt()
                throw InterruptedIOException("")
            }
        }

        override fun getUri(): Uri? = upstream.uri
    }
}
