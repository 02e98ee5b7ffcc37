package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import org.tallator.mediamp.source.SeekableInput
import org.tallator.mediamp.source.SeekableInputMediaData

/**
 * Reads [data] from its already opened [input]: each open seeks to the spec's position and serves
 * the spec's length, or the rest of the input. The input stays open; its owner closes it.
 */
@OptIn(UnstableApi::class)
internal class SeekableInputDataSource(
    private val data: SeekableInputMediaData,
    private val input: SeekableInput,
) : BaseDataSource(/* isNetwork = */ false) {
    private var bytesRemaining = 0L
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        input.seekTo(dataSpec.position)
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            dataSpec.length
        } else {
            (input.size - dataSpec.position).coerceAtLeast(0L)
        }
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        val n = input.read(buffer, offset, minOf(length.toLong(), bytesRemaining).toInt())
        if (n < 0) return C.RESULT_END_OF_INPUT
        bytesRemaining -= n
        bytesTransferred(n)
        return n
    }

    override fun getUri(): Uri? = if (opened) Uri.parse(data.uri) else null

    override fun close() {
        if (opened) {
            opened = false
            transferEnded()
        }
    }
}
