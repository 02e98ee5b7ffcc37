/*
 * Exposes a Lua4Host to scripts by setting the globals utils, json and ctx and registering
 * httpGet, httpPost and toast on one LuaRuntime. Each Kotlin function reads its positional
 * arguments through the lenient helpers str, stringMode, padding and headers, and wraps the host's
 * answer in a LuaValue. A missing or mistyped argument is read as "" or as a default rather than
 * failing. install should run before scripts that use these names, and later register or setGlobal
 * calls with the same names replace them.
 */
package com.yy.myuko.feature.luaparser.lua4

import com.yy.myuko.feature.luaparser.LuaBoolean
import com.yy.myuko.feature.luaparser.LuaFunction
import com.yy.myuko.feature.luaparser.LuaInteger
import com.yy.myuko.feature.luaparser.LuaKeyValueField
import com.yy.myuko.feature.luaparser.LuaMultiValue
import com.yy.myuko.feature.luaparser.LuaNil
import com.yy.myuko.feature.luaparser.LuaNumber
import com.yy.myuko.feature.luaparser.LuaRuntime
import com.yy.myuko.feature.luaparser.LuaString
import com.yy.myuko.feature.luaparser.LuaTable
import com.yy.myuko.feature.luaparser.LuaValue

/**
 * Installs the Lua4 script API on a [LuaRuntime], backed by a [Lua4Host]:
 * `utils.base64_encode/base64_decode/md5/aes128cbc_encrypt/aes128cbc_decrypt/hmac_sha1/hmac_sha256`,
 * `json.decode/json.encode`, `httpGet(url, headers?)`, `httpPost(url, body, headers?)`,
 * `toast(info, duration?)`, and the table `ctx` with [install]'s `ctxExtra` entries.
 */
object Lua4Support {
    /**
     * ctxExtra defaults to an empty table, so ctx always exists once install has run.
     */
    fun install(runtime: LuaRuntime, host: Lua4Host, ctxExtra: LuaTable = LuaTable(emptyList())) {
        runtime.setGlobal(
            "utils",
            table(
                "base64_encode" to LuaFunction { a -> LuaString(host.base64Encode(a.str(0), a.stringMode(1))) },
                "base64_decode" to LuaFunction { a -> LuaString(host.base64Decode(a.str(0), a.stringMode(1))) },
                "md5" to LuaFunction { a -> LuaString(host.md5(a.str(0))) },
                "aes128cbc_encrypt" to LuaFunction { a -> LuaString(host.aes128CbcEncrypt(a.str(0), a.str(1), a.str(2), a.padding(3))) },
                "aes128cbc_decrypt" to LuaFunction { a -> LuaString(host.aes128CbcDecrypt(a.str(0), a.str(1), a.str(2), a.padding(3))) },
                "hmac_sha1" to LuaFunction { a -> LuaString(host.hmacSha1(a.str(0), a.str(1))) },
                "hmac_sha256" to LuaFunction { a -> LuaString(host.hmacSha256(a.str(0), a.str(1))) },
            ),
        )
        runtime.setGlobal(
            "json",
            table(
                "decode" to LuaFunction { a ->
                    val result = host.jsonDecode(a.str(0))
                    // An error is returned the Lua way, as the two values nil and the message. If
                    // the result has neither a value nor an error, the function returns nil.
                    if (result.error != null) LuaMultiValue(listOf(LuaNil, LuaString(result.error))) else result.value ?: LuaNil
                },
                "encode" to LuaFunction { a -> LuaString(host.jsonEncode(a.getOrNull(0) ?: LuaNil)) },
            ),
        )
        // The headers argument is optional: anything other than a table gives an empty map.
        runtime.register("httpGet") { a -> LuaString(host.httpGet(a.str(0), a.headers(1))) }
        runtime.register("httpPost") { a -> LuaString(host.httpPost(a.str(0), a.str(1), a.headers(2))) }
        // Only a LuaInteger duration is used; anything else falls back to 2000. A whole-number
        // float such as 1500.0 still works, because toAppValue turns it into LuaInteger.
        runtime.register("toast") { a ->
            host.toast(a.str(0), (a.getOrNull(1) as? LuaInteger)?.value ?: 2_000L)
            // toast returns nothing to the script.
            LuaNil
        }
        runtime.setGlobal("ctx", ctxExtra)
    }

    /**
     * Each handler is wrapped in LuaCallableValue, so toLuaJ turns it into a callable LuaJ
     * function inside the table.
     */
    private fun table(vararg entries: Pair<String, LuaFunction>): LuaTable =
        LuaTable(entries.map { (name, fn) -> LuaKeyValueField(LuaString(name), com.yy.myuko.feature.luaparser.LuaCallableValue(fn)) })

    /** Argument [index] as text; numbers and booleans are converted, nil gives "". */
    private fun List<LuaValue>.str(index: Int): String = when (val v = getOrNull(index)) {
        is LuaString -> v.value
        is LuaInteger -> v.value.toString()
        is LuaNumber -> v.value.toString()
        is LuaBoolean -> v.value.toString()
        else -> ""
    }

    /**
     * Matching ignores case: "URL" selects UrlSafe. Any other text, including a missing argument,
     * selects Standard.
     */
    private fun List<LuaValue>.stringMode(index: Int): Lua4StringMode =
        if (str(index).lowercase() == "url") Lua4StringMode.UrlSafe else Lua4StringMode.Standard

    /**
     * For example, "ZERO" selects Zero, "NoPadding" selects None, and "pkcs5" or nil selects
     * Pkcs7.
     */
    private fun List<LuaValue>.padding(index: Int): Lua4AesPadding = when (str(index).lowercase()) {
        "zero" -> Lua4AesPadding.Zero
        "none", "nopadding" -> Lua4AesPadding.None
        else -> Lua4AesPadding.Pkcs7
    }

    /**
     * Only string keys with string or integer values are kept. For example, {Accept="x", Retry=3,
     * Flag=true} gives Accept="x" and Retry="3".
     */
    private fun List<LuaValue>.headers(index: Int): Map<String, String> =
        (getOrNull(index) as? LuaTable)?.toStringKeyMap()?.mapNotNull { (k, v) ->
            when (v) {
                is LuaString -> k to v.value
                is LuaInteger -> k to v.value.toString()
                else -> null
            }
        }?.toMap().orEmpty()
}
