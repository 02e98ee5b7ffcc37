/*
 * Stand-in for the native side of the app config (libgarlenex assembles the build's payload pieces
 * and derives the bootstrap keys from them; it can't be had). The pieces stay opaque here: nothing
 * in them is read or decoded. The version is payloadV as a number (0 when it is none); the one
 * candidate key is HMAC-SHA256 over "<salt>:<epochCode>" keyed with the pieces as given. Security
 * is off in runs here, so only tests use it.
 */
package com.yy.myuko.api.secure.internal

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class NativeAssembledAppConfigBytes(
    private val p0: String,
    private val p1: String,
    private val p2: String,
    private val p3: String,
    private val v: String,
) : AppConfigBytes {
    override fun resolve(): AppConfigBytes.Resolved = AppConfigBytes.Resolved(v.trim().toIntOrNull() ?: 0)

    override fun deriveCandidateKeys(salt: String, epochCode: Long): List<ByteArray> {
        val material = (p0 + p1 + p2 + p3).encodeToByteArray()
        if (material.isEmpty()) return emptyList()
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(material, "HmacSHA256"))
        return listOf(mac.doFinal("$salt:$epochCode".encodeToByteArray()))
    }
}
