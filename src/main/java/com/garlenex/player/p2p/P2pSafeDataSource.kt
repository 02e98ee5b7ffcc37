/*
 * Wraps a primary DataSource; when its open throws, it closes the primary, builds a fallback from
 * the factory, attaches the stored listeners and opens that with the same DataSpec. read, getUri
 * and getResponseHeaders forward to whichever source the last open left active.
 */
package com.garlenex.player.p2p

import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException

/**
 * P2P 打不开时回落上游的数据源。
 *
 * 每次 open 先试 primary，**open 失败**就关掉它、改用 [fallbackFactory] 新建的数据源。
 *
 * 只兜 [open] 的异常，不兜播放中途的读失败。
 */
@UnstableApi
internal class P2pSafeDataSource(
    private val primary: DataSource,
    private val fallbackFactory: DataSource.Factory,
    private val log: (String) -> Unit,
) : DataSource {

    // 当前生效的数据源。每次 open 先设为 primary，失败则换成回落源。
    private var active: DataSource = primary

    // 记下流监听，回落时挂到新建的数据源上。
    private val listeners = mutableListOf<TransferListener>()

    /**
     * The primary gets listeners at once, while a fallback only gets them when open creates it.
     */
    override fun addTransferListener(transferListener: TransferListener) {
        listeners += transferListener
        primary.addTransferListener(transferListener)
    }

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        // Reset on every open, so each open tries the primary again even after an earlier
        // fallback.
        active = primary
        try {
            return primary.open(dataSpec)
        } catch (t: Throwable) {
            log("P2P 这条打不开(${t.javaClass.simpleName}: ${t.message}), 本次回落上游")
            runCatching { primary.close() }
            val fallback = fallbackFactory.createDataSource()
            listeners.forEach(fallback::addTransferListener)
            active = fallback
            return fallback.open(dataSpec)
        }
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, len: Int): Int = active.read(buffer, offset, len)

    override fun getUri(): Uri? = active.uri

    override fun getResponseHeaders(): Map<String, List<String>> = active.responseHeaders

    override fun close() {
        // Close failures are swallowed, and after a fallback the primary is closed a second time.
        runCatching { active.close() }
        // 回落后 primary 也再关一次。
        if (active !== primary) runCatching { primary.close() }
    }
}
