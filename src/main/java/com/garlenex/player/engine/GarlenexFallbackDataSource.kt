/*
 * Wraps an upstream DataSource so that a media segment that fails to open is tried on each backup
 * host, then once more after a delay, and finally turned into an empty segment instead of an
 * error. open records the spec and whether its path has a segment suffix, and non-segment failures
 * and 599 responses are rethrown at once. A shared skips counter is reset by each successful
 * segment open, and a skip is allowed only while the incremented count stays at most three. read
 * returns end of stream after a skip and also ends a segment early on a mid-read failure, under
 * the same counter.
 */
package com.garlenex.player.engine

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * 备用主机 fallback + 坏段容忍。
 *
 * 三层托底：
 * 1. 段打开失败（HTTP 错误）→ 依次切换 backup host
 * 2. 延迟 retryDelayMs 后再重试一次
 * 3. 仍失败 → 坏段 skip（连续 skip > 3 次 → 上抛）
 *
 * 只对段文件（.ts/.aac/.jpg/.png/.jpeg/.tsfile/.m4s）触发本逻辑，
 * 其余请求（如 manifest）的错误直接上抛。
 */
class GarlenexFallbackDataSource(
    private val upstream: DataSource,
    private val backupHosts: List<String>,
    private val skips: AtomicInteger = AtomicInteger(),
    private val skipBadSegments: Boolean = true,
    private val retryDelayMs: Long = 300L,
) : DataSource {

    private var current: DataSpec? = null
    private var isSegmentCheck = false
    private var didSkip = false
    private var opened = false

    /**
     * Prefers the upstream URI, which reflects a backup host that opened, and falls back to the
     * last requested spec when upstream reports none.
     */
    override fun getUri(): Uri? = upstream.uri ?: current?.uri

    override fun open(dataSpec: DataSpec): Long {
        didSkip = false
        opened = false
        current = dataSpec
        isSegmentCheck = isMediaSegment(dataSpec.uri.path)
        // A successful open returns straight from the try; for segments the catch keeps the error
        // as primaryError, so every later step runs only for segments.
        val primaryError: IOException = try {
            return openUpstreamOnly(dataSpec)
        } catch (e: IOException) {
            if (!isSegmentCheck) throw e
            e
        }

        // --- 上游不可达(599)：直接上抛 ---
        if (isUpstreamUnreachable(primaryError)) throw primaryError

        // --- 层 1：HTTP 错误 → 依次尝试 backup host ---
        if (primaryError is HttpDataSource.HttpDataSourceException) {
            for (host in backupHosts) {
                val rewrittenUri = dataSpec.uri.buildUpon().authority(host).build()
                val backupSpec = dataSpec.buildUpon().setUri(rewrittenUri).build()
                try {
                    // Any Exception from a backup is swallowed, so the error finally thrown is
                    // always the primary one.
                    return openUpstreamOnly(backupSpec)
                } catch (ignored: Exception) {
                    // 尝试下一个 backup
                }
            }
        }

        // --- 层 2/3：延迟重试，仍失败则跳过坏段（连续 skip > 3 则上抛） ---
        closeUpstreamQuietly()
        if (retryDelayMs > 0) {
            try { Thread.sleep(retryDelayMs) } catch (ignored: InterruptedException) {
                Thread.currentThread().interrupt()
                // Restores the interrupt flag and gives up without retrying or skipping.
                throw primaryError
            }
        }
        // The retry uses the original spec, not a backup host.
        try { return openUpstreamOnly(dataSpec) } catch (retryErr: IOException) {
            closeUpstreamQuietly()
            // With skipBadSegments false the counter is not touched; otherwise failures 1 to 3 in
            // a row skip, and the 4th makes the count 4 and rethrows the primary error.
            if (skipBadSegments && skips.incrementAndGet() <= 3) {
                android.util.Log.w("GarlenexFallbackDS", "skip bad segment #${skips.get()} (${primaryError.javaClass.simpleName}) path=${dataSpec.uri.lastPathSegment}")
                didSkip = true
                // A length of 0 plus didSkip makes every following read return end of stream.
                return 0L
            }
            throw primaryError
        }
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        if (didSkip) return -1 // skip 模式直接 EOS
        // A read failure inside a segment counts against the same skip budget as an open failure;
        // it closes upstream and ends the segment instead of throwing.
        try {
            return upstream.read(buffer, offset, readLength)
        } catch (e: IOException) {
            // 中途读失败：对段按坏段处理 → 返回 EOS。非段 / 超预算才上抛。
            if (isSegmentCheck && skipBadSegments && skips.incrementAndGet() <= 3) {
                android.util.Log.w("GarlenexFallbackDS", "segment truncated, treat as end (${e.javaClass.simpleName}) path=${current?.uri?.lastPathSegment}")
                didSkip = true
                closeUpstreamQuietly()
                return -1
            }
            throw e
        }
    }

    override fun close() {
        // The opened guard keeps upstream from being closed again after closeUpstreamQuietly or a
        // skip has already closed it.
        if (opened) {
            opened = false
            upstream.close()
        }
    }

    private fun openUpstreamOnly(spec: DataSpec): Long {
        val length = upstream.open(spec)
        // opened is set only after upstream.open returns, so a failed open leaves close doing
        // nothing.
        opened = true
        if (isSegmentCheck) skips.set(0) // 成功重置 skip 计数
        return length
    }

    private fun closeUpstreamQuietly() {
        opened = false
        // Close errors are swallowed so that the open or read failure stays the one reported.
        try { upstream.close() } catch (ignored: Exception) {}
    }

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    companion object {
        // 段文件后缀
        private val SEGMENT_SUFFIXES = listOf(".ts", ".tsfile", ".m4s", ".aac", ".jpg", ".jpeg", ".png")

        /**
         * Matches the lower-cased path only, so a query string has no effect: "/live/SEG1.TS" is a
         * segment, "/index.m3u8" is not.
         */
        internal fun isMediaSegment(path: String?): Boolean {
            if (path == null) return false
            val lower = path.lowercase()
            return SEGMENT_SUFFIXES.any { lower.endsWith(it) }
        }

        internal fun isUpstreamUnreachable(e: IOException): Boolean {
            // A 599 response skips backup hosts, the delayed retry and the skip, and goes straight
            // to the caller.
            return e is HttpDataSource.InvalidResponseCodeException && e.responseCode == 599
        }
    }
}
