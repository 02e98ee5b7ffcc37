/*
 * Recomputes VideoKey's derivations with javax.crypto HMAC-SHA256 over the same key bytes, and
 * compares the first 16 bytes of each result.
 */
package com.garlenex.player.internal.drm

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Segment keys derive from the title key by HMAC-SHA256, cut to 16 bytes, over the low 16 bits of the key id. */
@RunWith(RobolectricTestRunner::class)
class VideoKeyTest {
    /**
     * The key bytes are 0, 1, …, 31.
     */
    private val keyBytes = ByteArray(32) { it.toByte() }
    private val key = VideoKey("v1", keyBytes, Long.MAX_VALUE)

    private fun hmac(data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(keyBytes, "HmacSHA256")) }.doFinal(data).copyOf(16)

    @Test
    fun keysAreTruncatedHmacsOfIndexAndKeyId() {
        assertArrayEquals(hmac("INDEX".toByteArray()), key.deriveIndexKey())
        // 258 = 0x0102, so the expected message is the two bytes 0x01, 0x02.
        assertArrayEquals(hmac(byteArrayOf(0x01, 0x02)), key.deriveSubKey(258))
        // 65537 = 0x10001, whose low 16 bits are 0x0001, the same as for 1, so the keys match.
        assertArrayEquals(key.deriveSubKey(1), key.deriveSubKey(65537))
        // Different key ids must yield different keys.
        assertFalse(key.deriveSubKey(1).contentEquals(key.deriveSubKey(2)))
    }
}
