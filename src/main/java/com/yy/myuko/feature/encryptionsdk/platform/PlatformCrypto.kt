/*
 * Thin wrappers over JCA ciphers for the envelope code: random bytes from one shared SecureRandom,
 * AES-GCM keyed by raw bytes and a caller-given nonce, and RSA-OAEP with keys decoded from encoded
 * bytes. Each call creates and initializes its own Cipher, so calls share no cipher state.
 */
package com.yy.myuko.feature.encryptionsdk.platform

import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

// The platform's primitives under the envelope (envelope/Envelope.kt): AES-GCM with a 16-byte tag
// appended to the ciphertext, RSA-OAEP (SHA-256) with DER keys (X.509 public, PKCS#8 private).

private const val GCM_TAG_BITS = 128
private const val RSA_OAEP = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
private val secureRandom = SecureRandom()

internal fun secureRandomBytes(size: Int): ByteArray = ByteArray(size).also { secureRandom.nextBytes(it) }

internal fun aesGcmEncrypt(key: ByteArray, nonce: ByteArray, plaintext: ByteArray): ByteArray =
    Cipher.getInstance("AES/GCM/NoPadding").run {
        // The key must be 16, 24 or 32 bytes or init throws, and each nonce should be used only
        // once per key.
        init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(GCM_TAG_BITS, nonce))
        doFinal(plaintext)
    }

internal fun aesGcmDecrypt(key: ByteArray, nonce: ByteArray, ciphertext: ByteArray): ByteArray =
    Cipher.getInstance("AES/GCM/NoPadding").run {
        init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(GCM_TAG_BITS, nonce))
        // doFinal throws AEADBadTagException when the tag doesn't match the key, nonce and
        // ciphertext.
        doFinal(ciphertext)
    }

internal fun rsaOaepEncrypt(publicKey: ByteArray, data: ByteArray): ByteArray =
    Cipher.getInstance(RSA_OAEP).run {
        init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(publicKey)))
        // With a 2048-bit key, OAEP with SHA-256 takes at most 256 − 66 = 190 bytes of data.
        doFinal(data)
    }

internal fun rsaOaepDecrypt(privateKey: ByteArray, data: ByteArray): ByteArray =
    Cipher.getInstance(RSA_OAEP).run {
        init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(privateKey)))
        doFinal(data)
    }
