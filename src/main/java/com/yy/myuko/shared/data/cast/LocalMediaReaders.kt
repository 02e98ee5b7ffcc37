package com.yy.myuko.shared.data.cast

import com.yy.myuko.feature.mediacrypto.RandomAccessSource
import kotlinx.io.Buffer
import kotlinx.io.RawSource
import kotlinx.io.files.Path
import java.io.RandomAccessFile

/** Sequential plaintext reads of a local media file from a start offset. */
internal interface LocalMediaReader : AutoCloseable {
    /** Reads up to [length] bytes into [buffer]; -1 at the end of the file. */
    fun read(buffer: ByteArray, offset: Int, length: Int): Int

    override fun close()
}

/** An unencrypted file, read from [startOffset]. */
internal class PlainLocalMediaReader(path: Path, startOffset: Long) : LocalMediaReader {
    private val file = RandomAccessFile(path.toString(), "r").apply { seek(startOffset) }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = file.read(buffer, offset, length)

    override fun close() = file.close()
}

/** An encrypted cache file, decrypted through [source] from plaintext offset [startOffset]. */
internal class EncryptedLocalMediaReader(
    private val source: RandomAccessSource,
    startOffset: Long,
) : LocalMediaReader {
    private var position = startOffset

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val read = source.read(position, buffer, offset, length)
        if (read > 0) position += read
        return read
    }

    override fun close() = source.close()
}

/**
 * Exactly [length] bytes of a reader that is opened on the first read (so a response that is never
 * read opens no file); it ends early if the file is shorter.
 */
internal class LocalMediaRawSource(
    private val open: () -> LocalMediaReader,
    length: Long,
) : RawSource {
    private var remaining = length
    private var reader: LocalMediaReader? = null
    private val chunk = ByteArray(64 * 1024)

    override fun readAtMostTo(sink: Buffer, byteCount: Long): Long {
        if (remaining <= 0L) return -1L
        val current = reader ?: open().also { reader = it }
        val wanted = minOf(byteCount, remaining, chunk.size.toLong()).toInt()
        val read = current.read(chunk, 0, wanted)
        if (read <= 0) {
            remaining = 0L
            return -1L
        }
        sink.write(chunk, 0, read)
        remaining -= read
        return read.toLong()
    }

    override fun close() {
        reader?.close()
        reader = null
    }
}
