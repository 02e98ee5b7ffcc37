/*
 * Round-trips a 10,000-byte plaintext through AesMediaCrypto on a temp file: a full encrypting
 * sink and decrypting source, random-access reads at unaligned offsets, and an append that resumes
 * an existing encrypted file. Fixed Random seeds give the same 32-byte key and plaintext on each
 * run, and the key provider always returns that one key.
 */
package com.yy.myuko.feature.mediacrypto

import java.io.File
import kotlin.random.Random
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.readByteArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AesMediaCryptoTest {
    private val key = Random(1).nextBytes(32)
    private val crypto = AesMediaCrypto { key }
    private val plain = Random(2).nextBytes(10_000)
    private val file = File.createTempFile("media", ".enc").apply { deleteOnExit() }
    private val path = Path(file.path)

    private fun writeAll(bytes: ByteArray) = crypto.encryptingSink(path).use { it.write(bytes) }

    @Test
    fun roundTripKeepsTheBytesAndStoresNoPlaintext() {
        writeAll(plain)
        // The file is exactly 16 bytes longer than the plaintext; the next check compares from
        // offset 16 onward, past that extra prefix.
        assertEquals(plain.size + 16L, file.length())
        assertFalse(file.readBytes().copyOfRange(16, 16 + 64).contentEquals(plain.copyOfRange(0, 64)))
        assertArrayEquals(plain, crypto.decryptingSource(path).buffered().use { it.readByteArray() })
    }

    @Test
    fun rangedReadAtAnUnalignedPosition() {
        writeAll(plain)
        crypto.decryptingRandomAccess(path).use { source ->
            assertEquals(plain.size.toLong(), source.size)
            val buffer = ByteArray(100)
            // 4,093 = 255 × 16 + 13, so the read starts 13 bytes into a 16-byte block.
            assertEquals(100, source.read(4_093, buffer, 0, 100))
            assertArrayEquals(plain.copyOfRange(4_093, 4_193), buffer)
            // Only 7 bytes remain before the end, so 7 are returned of the 100 asked; a read at
            // exactly the size gives -1.
            assertEquals(7, source.read(plain.size - 7L, buffer, 0, 100))
            assertEquals(-1, source.read(plain.size.toLong(), buffer, 0, 100))
        }
    }

    @Test
    fun resumedWritingContinuesTheSameStream() {
        writeAll(plain.copyOfRange(0, 3_001))
        // Continues at plaintext offset 3,001, which is 9 bytes into a block (187 × 16 + 9), and
        // writes the rest; the whole file must still decrypt as one stream.
        crypto.resumingEncryptingSink(path, 3_001).use { it.write(plain, 3_001, plain.size) }
        assertArrayEquals(plain, crypto.decryptingSource(path).buffered().use { it.readByteArray() })
    }
}
