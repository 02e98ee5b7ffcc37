/*
 * Produces the media key from a random per-install salt kept under baseDir and a device
 * fingerprint, using deriveKey256. getKey first ensures the directory exists, then loads or
 * creates the salt. The same salt file on the same device therefore gives the same key on every
 * call.
 */
package com.yy.myuko.feature.mediacrypto

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readByteArray
import java.security.SecureRandom

class CryptoKeyProvider(private val baseDir: Path) {

    fun getKey(): ByteArray {
        SystemFileSystem.createDirectories(baseDir, mustCreate = false)
        excludeFromPlatformBackup(baseDir)
        val salt = loadOrCreateSalt()
        val fingerprint = deviceFingerprint()
        return deriveKey256(fingerprint, salt)
    }

    /**
     * 加载 salt 文件(baseDir/crypto_salt.bin, 32 random bytes).
     * - 存在 + 合法长度(=32) → 返回
     * - 不存在 / 长度不对 → 生成 + 持久化 + 返回
     */
    private fun loadOrCreateSalt(): ByteArray {
        val saltPath = Path(baseDir, "crypto_salt.bin")
        val tmpPath = Path(baseDir, "crypto_salt.bin.tmp")
        if (SystemFileSystem.exists(saltPath)) {
            val read = SystemFileSystem.source(saltPath).buffered().use { it.readByteArray() }
            // A salt file of any length other than 32 bytes is replaced with a new salt. Replacing
            // the salt changes every key derived afterwards.
            if (read.size == SALT_SIZE) return read
            // 残缺, fall through 重建
        }
        val newSalt = ByteArray(SALT_SIZE).also { SecureRandom().nextBytes(it) }
        // atomic write: tmp + rename, 防 crash 半写
        SystemFileSystem.sink(tmpPath).buffered().use { it.write(newSalt) }
        SystemFileSystem.delete(saltPath, mustExist = false)
        SystemFileSystem.atomicMove(tmpPath, saltPath)
        excludeFromPlatformBackup(saltPath)
        return newSalt
    }

    private companion object {
        const val SALT_SIZE = 32
    }
}
