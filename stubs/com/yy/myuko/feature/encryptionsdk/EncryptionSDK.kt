/*
 * Stand-in for the encryption SDK of the security stack. The app's SDK chains algorithms that it
 * registers under hidden names (feature/encryptionsdk, S(n)) and runs them in the native core
 * (libgarlenex), neither of which can be had. This one seals each body with AES-256-GCM under a key
 * derived from the bootstrap masterSecret (and the device id for a device-bound SDK):
 * [12-byte nonce][ciphertext with 16-byte tag]. Security is off in runs here, so only tests use it.
 */
package com.yy.myuko.feature.encryptionsdk

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptionSDK private constructor(private val key: ByteArray) {

    fun encrypt(plain: ByteArray): ByteArray {
        val nonce = ByteArray(NONCE_BYTES).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, nonce))
        return nonce + cipher.doFinal(plain)
    }

    /** Throws when [sealed] was not made by an SDK with the same key (or was altered). */
    fun decrypt(sealed: ByteArray): ByteArray {
        require(sealed.size >= NONCE_BYTES + TAG_BITS / 8) { "sealed data too short: ${sealed.size}" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key, "AES"),
            GCMParameterSpec(TAG_BITS, sealed, 0, NONCE_BYTES),
        )
        return cipher.doFinal(sealed, NONCE_BYTES, sealed.size - NONCE_BYTES)
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val NONCE_BYTES = 12
        private const val TAG_BITS = 128
        private val random = SecureRandom()

        /** The SDK of [masterSecret] alone (no device binding). */
        fun create(masterSecret: String): EncryptionSDK =
            EncryptionSDK(MessageDigest.getInstance("SHA-256").digest(masterSecret.encodeToByteArray()))

        internal fun forDevice(masterSecret: String, deviceId: String): EncryptionSDK {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(masterSecret.encodeToByteArray(), "HmacSHA256"))
            return EncryptionSDK(mac.doFinal(deviceId.encodeToByteArray()))
        }
    }
}

/** The SDK bound to [deviceId]: only an SDK made from the same secret and device opens its bodies. */
fun newForDevice(masterSecret: String, deviceId: String): EncryptionSDK =
    EncryptionSDK.forDevice(masterSecret, deviceId)
