package com.yy.myuko.api.secure.bootstrap

import com.yy.myuko.api.secure.internal.AppConfigBytes
import com.yy.myuko.feature.encryptionsdk.platform.aesGcmDecrypt
import kotlinx.serialization.json.Json

/** The bootstrap image held no config that any candidate key opens. */
class BootstrapDecodeException(message: String, cause: Throwable? = null) : Exception(message, cause)

/**
 * Reads the [BootstrapConfig] out of the image that `bootstrap.jpg` serves. The config travels
 * sealed behind the picture: after the JPEG end marker (or as the whole body when it is no JPEG)
 * comes `[12-byte nonce][AES-GCM ciphertext with 16-byte tag]` of the config's JSON. The keys are
 * the candidates that [AppConfigBytes] derives for the app id and the app config's version; the
 * first that opens it wins.
 */
class BootstrapDecoder(private val json: Json) {
    private val lenient = Json(json) { ignoreUnknownKeys = true }

    fun decode(image: ByteArray, appConfigBytes: AppConfigBytes, appId: String): BootstrapConfig {
        val sealed = payloadOf(image)
        if (sealed.size < NONCE_BYTES + TAG_BYTES) {
            throw BootstrapDecodeException("bootstrap payload too short: ${sealed.size}")
        }
        val keys = appConfigBytes.deriveCandidateKeys(appId, appConfigBytes.resolve().version.toLong())
        var lastError: Throwable? = null
        for (key in keys) {
            val plain = runCatching { open(key, sealed) }.getOrElse { lastError = it; null } ?: continue
            return runCatching { lenient.decodeFromString(BootstrapConfig.serializer(), plain.decodeToString()) }
                .getOrElse { throw BootstrapDecodeException("bootstrap config JSON unreadable", it) }
        }
        throw BootstrapDecodeException("no candidate key opens the bootstrap payload (${keys.size} tried)", lastError)
    }

    private fun payloadOf(image: ByteArray): ByteArray {
        val isJpeg = image.size >= 2 && image[0] == 0xFF.toByte() && image[1] == 0xD8.toByte()
        if (!isJpeg) return image
        for (i in 2 until image.size - 1) {
            if (image[i] == 0xFF.toByte() && image[i + 1] == 0xD9.toByte()) {
                return image.copyOfRange(i + 2, image.size)
            }
        }
        throw BootstrapDecodeException("bootstrap image has no end marker")
    }

    private fun open(key: ByteArray, sealed: ByteArray): ByteArray =
        aesGcmDecrypt(key, sealed.copyOfRange(0, NONCE_BYTES), sealed.copyOfRange(NONCE_BYTES, sealed.size))

    private companion object {
        const val NONCE_BYTES = 12
        const val TAG_BYTES = 16
    }
}
