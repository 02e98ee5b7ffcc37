/*
 * Checks that a payload carries an Ed25519 signature from any configured key. Keys are decoded
 * once at construction; verify then tries each key with a fresh Signature and accepts on the first
 * that verifies.
 */
package com.yy.myuko.feature.riskcollector.capability

import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * 任务验签：任一 baked Ed25519 公钥验过即通过；公钥为空或无法解析时一律不通过（fail-closed）。
 * 公钥为 base64，可以是 32 字节原始公钥或 X.509 编码。
 */
class Ed25519CapabilityVerifier(bakedPubKeysB64: List<String>) {
    /**
     * Keys that fail to decode or parse are dropped, so a list of only bad keys makes every verify
     * return false.
     */
    private val keys: List<PublicKey> = bakedPubKeysB64.mapNotNull { parseKey(it) }

    fun verify(payload: String, signatureB64: String): Boolean {
        if (keys.isEmpty()) return false
        val sig = runCatching { Base64.getDecoder().decode(signatureB64.trim()) }.getOrNull() ?: return false
        val data = payload.toByteArray(Charsets.UTF_8)
        return keys.any { key ->
            runCatching {
                Signature.getInstance(ALGORITHM).run {
                    initVerify(key)
                    update(data)
                    verify(sig)
                }
            }.getOrDefault(false)
        }
    }

    private fun parseKey(b64: String): PublicKey? = runCatching {
        val raw = Base64.getDecoder().decode(b64.trim())
        // A 32-byte key gets the fixed header prepended; any other length is passed on as already
        // X.509 encoded.
        val encoded = if (raw.size == RAW_KEY_SIZE) X509_PREFIX + raw else raw
        KeyFactory.getInstance(ALGORITHM).generatePublic(X509EncodedKeySpec(encoded))
    }.getOrNull()

    private companion object {
        const val ALGORITHM = "Ed25519"
        const val RAW_KEY_SIZE = 32

        /** SubjectPublicKeyInfo header of an Ed25519 key (OID 1.3.101.112). */
        val X509_PREFIX = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)
    }
}
