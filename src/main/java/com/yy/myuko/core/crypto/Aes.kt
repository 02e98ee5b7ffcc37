package com.yy.myuko.core.crypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-128-CBC with PKCS#7 padding; [key] and [iv] must be 16 bytes. */
fun aes128CbcEncrypt(key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray =
    aesCbc(Cipher.ENCRYPT_MODE, key, iv, data)

/** Reverse of [aes128CbcEncrypt]. */
fun aes128CbcDecrypt(key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray =
    aesCbc(Cipher.DECRYPT_MODE, key, iv, data)

/** AES-128-CBC without padding, [mode] being [Cipher.ENCRYPT_MODE] or [Cipher.DECRYPT_MODE]; [data] must be whole 16-byte blocks. */
fun aes128CbcNoPadding(mode: Int, key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray =
    aesCbc(mode, key, iv, data, "AES/CBC/NoPadding")

private fun aesCbc(
    mode: Int,
    key: ByteArray,
    iv: ByteArray,
    data: ByteArray,
    transformation: String = "AES/CBC/PKCS5Padding",
): ByteArray {
    require(key.size == 16) { "AES-128 key must be 16 bytes, was ${key.size}" }
    require(iv.size == 16) { "AES-CBC iv must be 16 bytes, was ${iv.size}" }
    val cipher = Cipher.getInstance(transformation)
    cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    return cipher.doFinal(data)
}
