/*
 * Checks that AES-128-CBC round-trips with a fixed key and IV, and that the key length is
 * enforced.
 */
package com.yy.myuko.core.crypto

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AesTest {
    private val key = ByteArray(16) { it.toByte() }
    private val iv = ByteArray(16) { (15 - it).toByte() }

    @Test
    fun encryptThenDecryptGivesThePlainTextBack() {
        val plain = "hello, myuko".toByteArray()
        val sealed = aes128CbcEncrypt(key, iv, plain)
        // The 12 bytes of plain text pad out to one 16-byte block.
        assertEquals(16, sealed.size)
        assertArrayEquals(plain, aes128CbcDecrypt(key, iv, sealed))
    }

    @Test
    fun keysOtherThanSixteenBytesAreRejected() {
        // An 8-byte key is refused.
        assertThrows(IllegalArgumentException::class.java) { aes128CbcEncrypt(ByteArray(8), iv, ByteArray(1)) }
    }
}
