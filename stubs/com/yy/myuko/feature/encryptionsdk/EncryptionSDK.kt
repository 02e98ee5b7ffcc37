/*
 * Stand-in for the encryption SDK of the security stack. The app's SDK chains algorithms that it
 * registers under hidden names (feature/encryptionsdk, S(n)) and runs them in the native core
 * (libgarlenex), neither of which can be had. This one seals each body with AES-256-GCM under a key
 * derived from the bootstrap masterSecret (and the device id for a device-bound SDK):
 * [12-byte nonce][ciphertext with 16-byte tag]. Security is off in runs here, so only tests use it.
 */
package com.yy.myuko.feature.encryptionsdk

import com.yy.myuko.feature.encryptionsdk.platform.aesGcmDecrypt
import com.yy.myuko.feature.encryptionsdk.platform.aesGcmEncrypt
import com.yy.myuko.feature.encryptionsdk.platform.secureRandomBytes
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class EncryptionSDK private constructor(private val key: ByteArray) {

    fun encrypt(plain: ByteArray): ByteArray {
        val nonce = secureRandomBytes(NONCE_BYTES)
        return nonce + aesGcmEncrypt(key, nonce, plain)
    }

    /** Throws when [sealed] was not made by an SDK with the same key (or was altered). */
    fun decrypt(sealed: ByteArray): ByteArray {
        require(sealed.size >= NONCE_BYTES + TAG_BITS / 8) { "sealed data too short: ${sealed.size}" }
        return aesGcmDecrypt(key, sealed.copyOfRange(0, NONCE_BYTES), sealed.copyOfRange(NONCE_BYTES, sealed.size))
    }

    companion object {
        private const val NONCE_BYTES = 12
        private const val TAG_BITS = 128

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
