/*
 * Observes upstream HTTP failures without altering results. Each GET and POST starts a mark on
 * timeSource just before the delegate call. On success the result passes through and nothing is
 * reported; on failure onFailure runs once and the same throwable is rethrown. Non-HTTP
 * primitives, toast included, forward with no timing.
 */
package com.yy.myuko.shared.domain.playback.lua

import app.dispatch.getExceptionSimpleName
import com.yy.myuko.feature.luaparser.LuaValue
import com.yy.myuko.feature.luaparser.lua4.Lua4AesPadding
import com.yy.myuko.feature.luaparser.lua4.Lua4Host
import com.yy.myuko.feature.luaparser.lua4.Lua4JsonDecodeResult
import com.yy.myuko.feature.luaparser.lua4.Lua4StringMode
import kotlin.time.TimeSource

/**
 * [Lua4Host] 装饰器：所有调用透传给 [delegate]。
 *
 * HTTP 调用抛错时，向 [onFailure] 报告一次 [LuaHttpFailure]（host、耗时、异常类名），
 * 随后把错原样抛出。本类不改业务 host 语义。
 */
class RecordingLua4Host(
    private val delegate: Lua4Host,
    private val onFailure: (LuaHttpFailure) -> Unit,
    private val timeSource: TimeSource = TimeSource.Monotonic,
) : Lua4Host {

    override fun httpGet(url: String, headers: Map<String, String>): String {
        // Marking before the try makes the reported duration cover the whole delegate call up to
        // the throw.
        val mark = timeSource.markNow()
        // Any Throwable, Errors included, is reported before it propagates.
        return try {
            delegate.httpGet(url, headers)
        } catch (t: Throwable) {
            // 报告失败摘要，不替换异常本身。
            onFailure(
                LuaHttpFailure(
                    host = hostOrNull(url),
                    durationMs = mark.elapsedNow().inWholeMilliseconds,
                    causeClass = t.getExceptionSimpleName(),
                ),
            )
            // The original instance is rethrown, so callers see the same type and stack trace as
            // without this wrapper.
            throw t
        }
    }

    /**
     * Same pattern as httpGet; the request body is forwarded but kept out of the failure summary.
     */
    override fun httpPost(url: String, body: String, headers: Map<String, String>): String {
        val mark = timeSource.markNow()
        return try {
            delegate.httpPost(url, body, headers)
        } catch (t: Throwable) {
            // 报告失败摘要，不替换异常本身。
            onFailure(
                LuaHttpFailure(
                    host = hostOrNull(url),
                    durationMs = mark.elapsedNow().inWholeMilliseconds,
                    causeClass = t.getExceptionSimpleName(),
                ),
            )
            throw t
        }
    }

    /**
     * Pure primitives are neither timed nor reported, so their exceptions reach callers
     * unrecorded.
     */
    override fun jsonDecode(text: String): Lua4JsonDecodeResult = delegate.jsonDecode(text)
    override fun jsonEncode(value: LuaValue): String = delegate.jsonEncode(value)
    override fun md5(text: String): String = delegate.md5(text)
    override fun base64Encode(input: String, mode: Lua4StringMode): String = delegate.base64Encode(input, mode)
    override fun base64Decode(input: String, mode: Lua4StringMode): String = delegate.base64Decode(input, mode)
    override fun aes128CbcEncrypt(key: String, iv: String, data: String, padding: Lua4AesPadding): String =
        delegate.aes128CbcEncrypt(key, iv, data, padding)
    override fun aes128CbcDecrypt(key: String, iv: String, data: String, padding: Lua4AesPadding): String =
        delegate.aes128CbcDecrypt(key, iv, data, padding)
    override fun hmacSha256(key: String, message: String): String = delegate.hmacSha256(key, message)
    override fun hmacSha1(key: String, message: String): String = delegate.hmacSha1(key, message)
    /**
     * Unlike the replay host, toast here still reaches the delegate.
     */
    override fun toast(info: String, duration: Long) = delegate.toast(info, duration)
}
