/*
 * Adapts a RandomAccessFile to PlatformRandomReader, seeking before every read.
 */
package com.yy.myuko.feature.mediacrypto

import java.io.RandomAccessFile

internal class RandomAccessFileReader(private val raf: RandomAccessFile) : PlatformRandomReader {
    override fun getSize(): Long = raf.length()

    override fun close() {
        raf.close()
    }

    override fun readAt(position: Long, sink: ByteArray, offset: Int, length: Int): Int {
        raf.seek(position)
        var totalRead = 0
        // Keeps reading until length bytes arrive or the file ends. It returns -1 only when
        // nothing was read; otherwise it returns a possibly short count.
        while (totalRead < length) {
            val read = raf.read(sink, offset + totalRead, length - totalRead)
            if (read == -1) {
                if (totalRead == 0) return -1
                break
            }
            totalRead += read
        }
        return totalRead
    }
}
