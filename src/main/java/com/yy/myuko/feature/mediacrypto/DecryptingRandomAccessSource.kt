/*
 * Gives random-access reads of plaintext from a file with a 16-byte nonce header followed by
 * ciphertext. The constructor reads the header once and closes the reader if that fails. Each read
 * fetches the 16-byte-aligned ciphertext blocks that cover the request. It decrypts them with
 * AesCtrCipher at the starting block's offset and copies out only the requested slice.
 */
package com.yy.myuko.feature.mediacrypto

import kotlinx.io.files.Path

internal class DecryptingRandomAccessSource(
    path: Path,
    private val key: ByteArray
) : RandomAccessSource {

    private val reader: PlatformRandomReader = openPlatformRandomReader(path)

    override val size: Long

    private val nonce: ByteArray

    init {
        try {
            val fileSize = reader.size
            check(fileSize >= 16) {
                "File too small to contain nonce: $path size=$fileSize"
            }
            size = fileSize - 16
            val buf = ByteArray(16)
            val bytesRead = reader.readAt(0, buf, 0, 16)
            check(bytesRead == 16) {
                "Failed to read nonce from $path: got $bytesRead bytes"
            }
            nonce = buf
        } catch (e: Throwable) {
            reader.close()
            throw e
        }
    }

    override fun read(position: Long, buffer: ByteArray, offset: Int, length: Int): Int {
        if (position >= size) return -1

        val available = size - position
        val requestedLength = minOf(length.toLong(), available).toInt()
        val blockIndex = (position / 16).toInt()
        val leadInBlock = (position % 16).toInt()
        val cipherStart = blockIndex.toLong() * 16
        val leadEnd = leadInBlock + requestedLength
        // 按 16 字节块对齐读取, 末尾不超过明文总长
        val cipherRead = minOf((leadEnd + 15L) / 16L * 16L, size - cipherStart).toInt()
        val fileOffset = cipherStart + 16
        val cipherBuffer = ByteArray(cipherRead)
        val bytesRead = reader.readAt(fileOffset, cipherBuffer, 0, cipherRead)
        check(bytesRead == cipherRead) {
            "Short read at cipherStart=$cipherStart requested=$cipherRead got=$bytesRead size=$size"
        }

        val plainBlocks = AesCtrCipher.processAtOffset(key, nonce, cipherBuffer, cipherStart)
        plainBlocks.copyInto(buffer, offset, leadInBlock, leadEnd)
        return requestedLength
    }

    override fun close() {
        reader.close()
    }
}
