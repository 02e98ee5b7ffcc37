/*
 * Performs hybrid encryption with no shared state. seal draws a fresh 32-byte AES key and a
 * 12-byte nonce, encrypts the plaintext with AES-GCM, wraps the key with RSA-OAEP and packs
 * everything into one array. open reverses this using the RSA private key.
 */
package com.yy.myuko.feature.encryptionsdk.envelope

import com.yy.myuko.feature.encryptionsdk.platform.aesGcmDecrypt
import com.yy.myuko.feature.encryptionsdk.platform.aesGcmEncrypt
import com.yy.myuko.feature.encryptionsdk.platform.rsaOaepDecrypt
import com.yy.myuko.feature.encryptionsdk.platform.rsaOaepEncrypt
import com.yy.myuko.feature.encryptionsdk.platform.secureRandomBytes

// Layout: [2-byte wrapped key length][RSA-wrapped AES key][12-byte nonce][AES-GCM ciphertext with 16-byte tag]
internal fun seal(
    rsaPublicKey: ByteArray,
    plaintext: ByteArray,
): ByteArray {
    val aesKey = secureRandomBytes(32)
    val wrappedKey = rsaOaepEncrypt(rsaPublicKey, aesKey)

    val nonce = secureRandomBytes(12)
    val ciphertext = aesGcmEncrypt(aesKey, nonce, plaintext)

    val result = ByteArray(2 + wrappedKey.size + nonce.size + ciphertext.size)
    // The wrapped-key length is written big-endian. For example, a 256-byte wrapped key is stored
    // as 0x01 0x00.
    result[0] = (wrappedKey.size ushr 8).toByte()
    result[1] = (wrappedKey.size and 0xFF).toByte()
    wrappedKey.copyInto(result, 2)
    nonce.copyInto(result, 2 + wrappedKey.size)
    ciphertext.copyInto(result, 2 + wrappedKey.size + nonce.size)
    return result
}

internal fun open(
    rsaPrivateKey: ByteArray,
    sealed: ByteArray,
): ByteArray {
    require(sealed.size >= 2) { "sealed data too short" }

    val rsaBlockLen = ((sealed[0].toInt() and 0xFF) shl 8) or (sealed[1].toInt() and 0xFF)
    // The length check allows for an empty plaintext, whose ciphertext is still the 16-byte tag.
    // For example, with a 256-byte wrapped key, anything shorter than 286 bytes is rejected before
    // any slicing.
    val minSize = 2 + rsaBlockLen + 12 + 16
    require(sealed.size >= minSize) { "sealed data too short: need $minSize, got ${sealed.size}" }

    var offset = 2
    val wrappedKey = sealed.copyOfRange(offset, offset + rsaBlockLen)
    offset += rsaBlockLen

    val nonce = sealed.copyOfRange(offset, offset + 12)
    offset += 12

    // The rest of the array is the ciphertext. The tag stays attached at its end for
    // aesGcmDecrypt.
    val ciphertext = sealed.copyOfRange(offset, sealed.size)

    val aesKey = rsaOaepDecrypt(rsaPrivateKey, wrappedKey)
    return aesGcmDecrypt(aesKey, nonce, ciphertext)
}
