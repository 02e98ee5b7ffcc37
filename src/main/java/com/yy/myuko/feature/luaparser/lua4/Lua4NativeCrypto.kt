package com.yy.myuko.feature.luaparser.lua4

// The platform's native Lua crypto functions (part of the native core library, which this build
// does not ship). Each answers null, so DefaultLua4Host uses its Kotlin implementation.

internal fun nativeLuaCryptoBase64EncodeOrNull(input: String): String? = null
internal fun nativeLuaCryptoBase64DecodeOrNull(input: String): String? = null
internal fun nativeLuaCryptoMd5OrNull(text: String): String? = null
internal fun nativeLuaCryptoAes128CbcEncryptOrNull(key: String, iv: String, data: String): String? = null
internal fun nativeLuaCryptoAes128CbcDecryptOrNull(key: String, iv: String, data: String): String? = null
internal fun nativeLuaCryptoHmacSha1OrNull(key: String, message: String): String? = null
internal fun nativeLuaCryptoHmacSha256OrNull(key: String, message: String): String? = null
