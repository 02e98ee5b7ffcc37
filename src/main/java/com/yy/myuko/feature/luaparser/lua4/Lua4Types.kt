package com.yy.myuko.feature.luaparser.lua4

import com.yy.myuko.feature.luaparser.LuaValue

/** Text form of binary data in `utils.base64_*` (script argument "std" or "url"). */
enum class Lua4StringMode { Standard, UrlSafe }

/** Padding of `utils.aes128cbc_*` (script argument "pkcs7", "zero" or "none"). */
enum class Lua4AesPadding { Pkcs7, Zero, None }

/** Result of `json.decode`: a [value], or an [error] text for bad input. */
data class Lua4JsonDecodeResult(val value: LuaValue? = null, val error: String? = null)
