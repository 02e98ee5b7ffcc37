/*
 * Opens a decrypting random-access reader on the URI's file path and serves reads at absolute
 * offsets, starting at the spec's position. The bytes left are counted down until the range is
 * used up. The transfer callbacks run in order: initializing before the file is opened, started
 * once the range is known, and ended in close.
 */
package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import com.yy.myuko.feature.mediacrypto.RandomAccessSource
import java.io.FileNotFoundException
import kotlinx.io.files.Path

/** Reads a downloaded file (a file: URI) that [mediaCrypto] encrypted, as its plaintext. */
@OptIn(UnstableApi::class)
internal class EncryptedDataSource(
    private val mediaCrypto: MediaCrypto,
) : BaseDataSource(/* isNetwork = */ false) {
    private var source: RandomAccessSource? = null
    private var uri: Uri? = null
    private var position = 0L
    private var bytesRemaining = 0L

    override fun open(dataSpec: DataSpec): Long {
        // A URI with no path throws before any transfer callback runs.
        val path = dataSpec.uri.path ?: throw FileNotFoundException(dataSpec.uri.toString())
        transferInitializing(dataSpec)
        val opened = mediaCrypto.decryptingRandomAccess(Path(path))
        source = opened
        uri = dataSpec.uri
        position = dataSpec.position
        val rest = (opened.size - position).coerceAtLeast(0L)
        // For example, with a plaintext size of 1000 and a position of 400, a length of 100 gives
        // 100, and an unset length gives 600. A position past the end gives 0, so the first read
        // returns end of input.
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) minOf(dataSpec.length, rest) else rest
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        val opened = source ?: return C.RESULT_END_OF_INPUT
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        // The read is capped by the bytes left, so it never goes past the requested range.
        val n = opened.read(position, buffer, offset, minOf(length.toLong(), bytesRemaining).toInt())
        if (n < 0) return C.RESULT_END_OF_INPUT
        position += n
        bytesRemaining -= n
        bytesTransferred(n)
        return n
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        // Does nothing if no source is open. The finally block reports the transfer as ended even
        // when closing the reader throws.
        val opened = source ?: return
        source = null
        uri = null
        try {
            opened.close()
        } finally {
            transferEnded()
        }
    }
}
