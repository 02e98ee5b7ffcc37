/*
 * Holds a video's master key and derives 16-byte keys from it, keeping the first 16 bytes of each
 * HMAC-SHA256 output. Equality and hashCode use only videoId, so two keys for the same video with
 * different bytes or expiry compare equal.
 */
package com.garlenex.player.internal.drm

import com.garlenex.player.internal.CryptoUtils

class VideoKey(private val videoId: String, val keyBytes: ByteArray, private val expiresAt: Long) {
    fun deriveIndexKey(): ByteArray {
        val original = CryptoUtils.hmacSha256(keyBytes, "INDEX".toByteArray())
        return original.copyOf(16)
    }

    fun deriveSubKey(keyId: Int): ByteArray {
        // Encodes keyId as two big-endian bytes, so 258 becomes 0x01 0x02. Higher bits are
        // dropped, which means 65536 derives the same key as 0.
        val keyIdBytes = byteArrayOf((keyId shr 8 and 0xFF).toByte(), (keyId and 0xFF).toByte())
        val original = CryptoUtils.hmacSha256(keyBytes, keyIdBytes)
        return original.copyOf(16)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoKey) return false
        return videoId == other.videoId
    }

    override fun hashCode(): Int = videoId.hashCode()

    override fun toString(): String =
        "VideoKey(videoId=$videoId, keyBytes=<redacted>, expiresAt=$expiresAt)"

    companion object {
        fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray = CryptoUtils.hmacSha256(key, data)
    }
}
