package com.yy.myuko.feature.luaparser.lua4

import com.yy.myuko.core.io.DigestAlgorithm
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.io.bytestring.ByteString

/** Lowercase hex of the bytes, two digits each. */
internal fun ByteString.toHexLower(): String = toByteArray().toHexLower()

private fun ByteArray.toHexLower(): String = joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }

/** HMAC of [message] with [key] over [algorithm], as lowercase hex. */
internal fun hmacHex(key: ByteArray, message: ByteArray, algorithm: DigestAlgorithm): String {
    val name = "Hmac" + algorithm.name.replace("-", "").uppercase()
    val mac = Mac.getInstance(name)
    mac.init(SecretKeySpec(key, name))
    return mac.doFinal(message).toHexLower()
}
