package com.yy.myuko.feature.videoplayer.player

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.util.Base64

/**
 * Makes HLS AES-128 keys that a server sends as text readable by the engine, which wants the 16
 * raw key bytes: a body of known length up to [MAX_TEXT_KEY_BYTES] that is 32 hex digits or the
 * base64 of 16 bytes (surrounding whitespace aside) is handed on as those 16 bytes. Every other
 * body (segments, playlists, raw keys) passes through untouched.
 */
@OptIn(UnstableApi::class)
internal class HlsKeyCompatibleDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
) : DataSource.Factory {

    override fun createDataSource(): DataSource = KeyCompatibleDataSource(upstreamFactory.createDataSource())

    private class KeyCompatibleDataSource(private val upstream: DataSource) : DataSource by upstream {
        private var key: ByteArray? = null
        private var keyRead = 0

        override fun addTransferListener(transferListener: TransferListener) =
            upstream.addTransferListener(transferListener)

        override fun open(dataSpec: DataSpec): Long {
            key = null
            keyRead = 0
            val length = upstream.open(dataSpec)
            if (length == C.LENGTH_UNSET.toLong() || length == 16L || length > MAX_TEXT_KEY_BYTES) return length
            val body = ByteArray(length.toInt())
            var read = 0
            while (read < body.size) {
                val n = upstream.read(body, read, body.size - read)
                if (n == C.RESULT_END_OF_INPUT) break
                read += n
            }
            val decoded = textKeyOrNull(String(body, 0, read, Charsets.US_ASCII).trim())
            key = decoded ?: body.copyOf(read)
            return key!!.size.toLong()
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            val buffered = key ?: return upstream.read(buffer, offset, length)
            if (keyRead >= buffered.size) return C.RESULT_END_OF_INPUT
            val n = minOf(length, buffered.size - keyRead)
            System.arraycopy(buffered, keyRead, buffer, offset, n)
            keyRead += n
            return n
        }

        override fun close() {
            key = null
            upstream.close()
        }
    }

    companion object {
        /** Longest body looked at as a text key; hex (32) and base64 (24) with line ends fit. */
        const val MAX_TEXT_KEY_BYTES = 64L

        /** The 16 key bytes of a hex or base64 text key; null when [text] is neither. */
        fun textKeyOrNull(text: String): ByteArray? {
            if (text.length == 32 && text.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) {
                return ByteArray(16) { i -> text.substring(i * 2, i * 2 + 2).toInt(16).toByte() }
            }
            return runCatching { Base64.getDecoder().decode(text) }.getOrNull()?.takeIf { it.size == 16 }
        }
    }
}
