/*
 * Serves GET and POST from a fixed list of injected responses and forwards every other primitive
 * to compute. Identical method-and-url calls are told apart by a per-pair counter: the n-th
 * identical call asks for the entry whose seq is n. Counters are never reset, so reusing an
 * instance continues from earlier counts.
 */
package com.yy.myuko.shared.domain.playback.lua

import com.yy.myuko.feature.luaparser.LuaValue
import com.yy.myuko.feature.luaparser.lua4.Lua4AesPadding
import com.yy.myuko.feature.luaparser.lua4.Lua4Host
import com.yy.myuko.feature.luaparser.lua4.Lua4JsonDecodeResult
import com.yy.myuko.feature.luaparser.lua4.Lua4StringMode
import com.yy.myuko.shared.domain.playback.model.InjectedHttp

/**
 * replay 下的 Lua4Host：按 (method,url) 顺序消费注入的 InjectedHttp，
 * 其余 host 原语透传给既有 [compute]。
 *
 * - 表缺少某次调用 → [InjectedHttpMissException]，绝不发真实请求。
 * - 注入条目的 bodyDecodedWithoutLoss=false → [InjectedHttpBodyDecodeException]。
 * - toast 为 no-op。
 */
internal class InjectedLua4Host(
    private val entries: List<InjectedHttp>,
    private val compute: Lua4Host,
) : Lua4Host {
    /**
     * Keyed by "METHOD|url"; the value is the seq the next matching call will request.
     */
    private val callCounts = mutableMapOf<String, Int>()

    override fun httpGet(url: String, headers: Map<String, String>): String =
        take(method = "GET", url = url)

    /**
     * Request body and headers play no part in matching; only method and url select the entry.
     */
    override fun httpPost(url: String, body: String, headers: Map<String, String>): String =
        take(method = "POST", url = url)

    // 纯计算类：透传给 compute。
    override fun jsonDecode(text: String): Lua4JsonDecodeResult = compute.jsonDecode(text)
    override fun jsonEncode(value: LuaValue): String = compute.jsonEncode(value)
    override fun md5(text: String): String = compute.md5(text)
    override fun base64Encode(input: String, mode: Lua4StringMode): String = compute.base64Encode(input, mode)
    override fun base64Decode(input: String, mode: Lua4StringMode): String = compute.base64Decode(input, mode)
    override fun aes128CbcEncrypt(key: String, iv: String, data: String, padding: Lua4AesPadding): String =
        compute.aes128CbcEncrypt(key, iv, data, padding)
    override fun aes128CbcDecrypt(key: String, iv: String, data: String, padding: Lua4AesPadding): String =
        compute.aes128CbcDecrypt(key, iv, data, padding)
    override fun hmacSha256(key: String, message: String): String = compute.hmacSha256(key, message)
    override fun hmacSha1(key: String, message: String): String = compute.hmacSha1(key, message)
    override fun toast(info: String, duration: Long) {
        // replay 下 no-op。
    }

    private fun take(method: String, url: String): String {
        val key = "$method|$url"
        val seq = callCounts[key] ?: 0
        // The counter advances before the lookup, so a miss or decode failure still consumes that
        // seq; for example, three GETs of one url ask for seq 0, 1 and 2.
        callCounts[key] = seq + 1
        // Method compares case-insensitively and url exactly; if several entries share method, url
        // and seq, the first in list order wins.
        val entry = entries.firstOrNull { it.method.equals(method, ignoreCase = true) && it.url == url && it.seq == seq }
            ?: throw InjectedHttpMissException(method = method, url = url, seq = seq)
        // A matched entry with a lossy body fails the call instead of returning a possibly altered
        // body.
        if (!entry.bodyDecodedWithoutLoss) {
            throw InjectedHttpBodyDecodeException(method = method, url = url, seq = seq)
        }
        return entry.body
    }
}
