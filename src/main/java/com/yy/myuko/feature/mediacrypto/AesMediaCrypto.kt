/*
 * Implements MediaCrypto over files laid out as a 16-byte nonce header followed by ciphertext of
 * the same length as the plaintext. The key is taken from the supplier once, on first use, and is
 * shared by every sink and source opened afterwards.
 */
package com.yy.myuko.feature.mediacrypto

import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readByteArray

class AesMediaCrypto(
    keySupplier: () -> ByteArray
) : MediaCrypto {

    private val key: ByteArray by lazy(keySupplier)

    override fun encryptingSink(path: Path): Sink = EncryptingSink(path, key).buffered()

    override fun resumingEncryptingSink(path: Path, plaintextOffset: Long): Sink {
        require(plaintextOffset >= 0) { "plaintextOffset must be >= 0, got $plaintextOffset" }
        val meta = SystemFileSystem.metadataOrNull(path)
            ?: error("resume 目标文件不存在或不可读: $path")
        val on_disk_len = meta.size
        require(on_disk_len >= 16) {
            "resume 目标文件过小(需 ≥16 含 nonce 头), size=$on_disk_len"
        }
        val sealed_plain_len = on_disk_len - 16
        // Resuming is allowed only exactly at the end of the stored data. For example, a 116-byte
        // file holds 100 plaintext bytes, so plaintextOffset must be 100.
        require(sealed_plain_len == plaintextOffset) {
            "plaintextOffset 必须等于 文件大小-16(已落盘明文字节数): " +
                "expected=$sealed_plain_len, got=$plaintextOffset"
        }
        // The nonce already in the header is handed on with the offset, so the appended bytes use
        // the same nonce as the existing data.
        val nonce = readNonceHeader(path)
        return EncryptingSink(path, key, nonce, plaintextOffset).buffered()
    }

    override fun decryptingSource(path: Path): Source = DecryptingSource(path, key).buffered()

    override fun decryptingRandomAccess(path: Path): RandomAccessSource =
        DecryptingRandomAccessSource(path, key)

    // 文件头 16 字节为 nonce
    private fun readNonceHeader(path: Path): ByteArray =
        SystemFileSystem.source(path).buffered().use { it.readByteArray(16) }
}
