package com.yy.myuko.feature.mediacrypto

import kotlinx.io.files.Path
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * 用 PBKDF2WithHmacSHA256 从 (password, salt) 派生 256-bit AES key. 相同 (password, salt)
 * 始终派生出相同 key.
 */
internal fun deriveKey256(password: CharArray, salt: ByteArray): ByteArray {
    // 100k 迭代抗 offline brute force
    val iterations = 100_000
    return derivePbkdf2HmacSha256(
        password = password,
        salt = salt,
        iterations = iterations,
        keyLengthBits = 256,
    )
}

/**
 * PBKDF2-HMAC-SHA256 派生. 优先用 [secretKeyFactoryProvider] 提供的平台实现; 平台不支持时
 * (NoSuchAlgorithmException) 退回基于 HmacSHA256 的实现. 确定性: 相同 (password, salt,
 * iterations) 始终产出相同 key.
 */
fun derivePbkdf2HmacSha256(
    password: CharArray,
    salt: ByteArray,
    iterations: Int,
    keyLengthBits: Int,
    secretKeyFactoryProvider: () -> SecretKeyFactory = { SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256") },
): ByteArray {
    require(iterations > 0) { "iterations must be positive" }
    require(keyLengthBits > 0 && keyLengthBits % 8 == 0) { "keyLengthBits must be a positive multiple of 8" }
    val spec = PBEKeySpec(password, salt, iterations, keyLengthBits)
    try {
        return secretKeyFactoryProvider().generateSecret(spec).encoded
    } catch (_: NoSuchAlgorithmException) {
        // 平台无 PBKDF2WithHmacSHA256 时用 HmacSHA256 逐轮实现
        return derivePbkdf2HmacSha256WithMac(password, salt, iterations, keyLengthBits / 8)
    } finally {
        spec.clearPassword()
    }
}

/**
 * PBKDF2-HMAC-SHA256 fallback: 平台 SecretKeyFactory 抛 NoSuchAlgorithmException 时走此路径.
 * 用 JDK HMAC-SHA256 逐块构造 PBKDF2 派生, 输出长度由 [outLength] 决定.
 */
private fun derivePbkdf2HmacSha256WithMac(
    password: CharArray,
    salt: ByteArray,
    iterations: Int,
    outLength: Int,
): ByteArray {
    val passwordBytes = String(password).encodeToByteArray()
    val out = ByteArray(outLength)
    val block = ByteArray(salt.size + 4)

    salt.copyInto(block, 0)

    var offset = 0
    var blockIndex = 1
    try {
        val prf = Mac.getInstance("HmacSHA256")
        prf.init(SecretKeySpec(passwordBytes, "HmacSHA256"))

        while (offset < outLength) {
            writeBigEndianInt(block, salt.size, blockIndex)
            prf.update(block)
            val u = prf.doFinal()
            val t = u.copyOf()

            repeat(iterations - 1) {
                prf.update(u)
                prf.doFinal(u, 0)
                for (i in t.indices) {
                    t[i] = (t[i].toInt() xor u[i].toInt()).toByte()
                }
            }

            val copyLength = minOf(t.size, outLength - offset)
            t.copyInto(out, offset, 0, copyLength)
            offset += copyLength
            blockIndex += 1
            u.fill(0)
            t.fill(0)
        }
    } finally {
        passwordBytes.fill(0)
        block.fill(0)
    }
    return out
}

/**
 * 把 [value] 以 4 byte 大端写入 [bytes] 的 [offset] 处, 用作 PBKDF2 块序号.
 */
private fun writeBigEndianInt(bytes: ByteArray, offset: Int, value: Int) {
    bytes[offset] = (value ushr 24).toByte()
    bytes[offset + 1] = (value ushr 16).toByte()
    bytes[offset + 2] = (value ushr 8).toByte()
    bytes[offset + 3] = value.toByte()
}

internal fun excludeFromPlatformBackup(path: Path) {
    // no-op
}
