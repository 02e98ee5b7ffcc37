/*
 * Parses the native call's JSON text into a NativeSigResult. Parsing is lenient and skips unknown
 * keys, and only native_verified and h256 are read. h256 goes through normalizeNativeSha256 before
 * an "ok" result is built.
 */
@file:JvmName("NativeApkSignatureProbeKt")

package com.yy.myuko.shared.data.security.integrity

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

private val SHA256_HEX = "^[0-9a-f]{64}$".toRegex()

private val parseJson: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/** 将逗号分隔的 native 签名规范化：去冒号、小写，只保留合法 SHA-256 hex，排序后逗号拼接（无合法项则为空串） */
internal fun normalizeNativeSha256(raw: String): String {
    val parts = raw.split(",")
        .map { it.replace(":", "").trim().lowercase() }
        .filter { SHA256_HEX.matches(it) }
    // An entry survives only if it is exactly 64 lowercase hex characters after its colons are
    // removed and it is trimmed. Sorting makes the output independent of input order. Duplicates
    // are kept.
    return parts.sorted().joinToString(",")
}

/**
 * 解析 native 签名 JSON。空串/非对象 ⇒ [NativeSigResult.Unavailable]；
 * `native_verified` 非 true 或 h256 无合法签名 ⇒ [NativeSigResult.Unread]。
 * 忽略无关字段，只取 native_verified/h256。
 */
internal fun parseNativeSigResult(s: String?): NativeSigResult {
    if (s.isNullOrBlank()) return NativeSigResult.Unavailable
    val obj = runCatching { parseJson.parseToJsonElement(s.trim()) as? JsonObject }.getOrNull()
        ?: return NativeSigResult.Unavailable
    // A missing key, an object or array value, or a primitive that is not read as a boolean sets
    // verified to false, which yields Unread, not Unavailable.
    val verified = (obj["native_verified"] as? JsonPrimitive)?.booleanOrNull == true
    if (!verified) return NativeSigResult.Unread
    // A numeric or boolean h256 is treated as empty, so sig is empty and the result is Unread.
    val h256 = ((obj["h256"] as? JsonPrimitive)?.takeIf { it.isString }?.content).orEmpty()
    val sig = normalizeNativeSha256(h256)
    return if (sig.isEmpty()) NativeSigResult.Unread else NativeSigResult(sig, "ok")
}
