/*
 * Turns a throwable from play URL resolution into a playback load error. toPlaybackLoadError logs
 * it and treats it as a source network failure when an IOException or UnresolvedAddressException
 * appears anywhere in its cause chain. Otherwise it treats it as a script parse failure. It then
 * builds a Failed error whose detail merges the throwable with optional HTTP failure and status
 * data. Both private helpers walk the chain from the throwable itself through each cause.
 */
package com.yy.myuko.shared.domain.playback.usecase

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureDetail
import com.yy.myuko.shared.domain.playback.error.PlaybackLoadFailureReason
import com.yy.myuko.shared.domain.playback.lua.LuaHttpFailure
import com.yy.myuko.shared.domain.playback.lua.LuaHttpStatus
import java.io.IOException
import java.nio.channels.UnresolvedAddressException
import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.luaparser.LuaBoolean
import com.yy.myuko.feature.luaparser.LuaInteger
import com.yy.myuko.feature.luaparser.LuaKeyValueField
import com.yy.myuko.feature.luaparser.LuaMultiValue
import com.yy.myuko.feature.luaparser.LuaNil
import com.yy.myuko.feature.luaparser.LuaNumber
import com.yy.myuko.feature.luaparser.LuaRuntime
import com.yy.myuko.feature.luaparser.LuaString
import com.yy.myuko.feature.luaparser.LuaTable
import com.yy.myuko.feature.luaparser.LuaValue
import com.yy.myuko.feature.luaparser.lua4.DefaultLua4Host
import com.yy.myuko.feature.luaparser.lua4.Lua4Host
import com.yy.myuko.feature.luaparser.lua4.Lua4Support
import com.yy.myuko.shared.domain.playback.lua.InjectedLua4Host
import com.yy.myuko.shared.domain.playback.lua.RecordingLua4Host
import com.yy.myuko.shared.domain.playback.model.InjectedHttp
import com.yy.myuko.shared.domain.playback.model.ParsedPlayResult
import com.yy.myuko.shared.domain.playback.model.ParsedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private fun Throwable.hasNetworkFailure(): Boolean {
    var current: Throwable? = this
    while (current != null) {
        if (current is IOException || current is UnresolvedAddressException) {
            return true
        }
        current = current.cause
    }
    return false
}

/**
 * Names the first network exception in the chain rather than its wrapper; the caller falls back to
 * the throwable's own class name.
 */
private fun Throwable.networkFailureClass(): String? {
    var current: Throwable? = this
    while (current != null) {
        if (current is IOException || current is UnresolvedAddressException) {
            return current::class.simpleName
        }
        current = current.cause
    }
    return null
}

fun Throwable.toPlaybackLoadError(
    logger: Logger,
    failure: LuaHttpFailure?,
    status: LuaHttpStatus?,
): PlaybackError.Load {
    // Falls back to the class name, then to fixed text, so the log message is never null.
    val message = message ?: this::class.simpleName ?: "未知播放解析异常"
    logger.e(this) { message }
    val reason = if (hasNetworkFailure()) {
        PlaybackLoadFailureReason.SourceNetwork
    } else {
        PlaybackLoadFailureReason.ScriptParse
    }
    // A status only counts when it belongs to the same host as the failure.
    val activeStatus = status?.takeIf { failure == null || failure.host == it.host }
    return PlaybackError.Load.Failed(
        message = reason.reason,
        detail = PlaybackLoadFailureDetail(
            reason = reason.diagnosticCode,
            errorClass = networkFailureClass() ?: this::class.simpleName,
            host = failure?.host ?: activeStatus?.host,
            durationMs = failure?.durationMs,
            statusCode = activeStatus?.statusCode,
        ),
    )
}

/**
 * 播放地址解析用例。
 *
 * 执行 Lua 4 解析脚本，把原始 `playUrl` 解析成可直接播放的 URL，或多清晰度候选列表。
 *
 * 结果类型：
 * - [ParsedPlayResult.SingleUrl]    — 解析结果为单个播放地址
 * - [ParsedPlayResult.MultiQuality] — 解析结果为多个清晰度选项
 *
 * 失败时映射为 [PlaybackError.Load]。
 */
public class PlayUrlResolveUseCase {

    public companion object {
        /**
         * "logger" is the tag only when simpleName is null.
         */
        private val logger = logger(PlayUrlResolveUseCase::class.simpleName ?: "logger")
    }

    /**
     * 把传入的键值参数拼成 Lua 脚本前缀，脚本可直接用 `args["key"]` 引用。
     *
     * 生成形如：`args = {["key"] = "value", ["other"] = "v2"}\n`
     *
     * 键和值都经 [escapeLuaString] 转义，顺序为：
     *  1. `\` → `\\`   （先处理反斜杠，否则后续插入的 `\n` 等转义符里的 `\` 会被二次转义）
     *  2. `"` → `\"`
     *  3. 换行 → `\n`
     *  4. 回车 → `\r`
     *  5. 制表符 → `\t`
     *
     * @param args 键值参数
     * @return Lua 赋值语句字符串；参数为空时返回空字符串
     */
    private fun buildScriptPrefix(args: Map<String, String>): String {
        // invoke never passes args, so on that path no prefix is added and `args` stays undefined
        // unless the script sets it.
        if (args.isEmpty()) return ""
        return buildString {
            append("args = {")
            args.entries.forEachIndexed { index, (key, value) ->
                append('[')
                append('"')
                append(escapeLuaString(key))
                append('"')
                append(']')
                append(" = ")
                append('"')
                append(escapeLuaString(value))
                append('"')
                // The separator is skipped after the last entry, e.g. `args = {["a"] = "1", ["b"]
                // = "2"}`.
                if (index < args.size - 1) append(", ")
            }
            append('}')
            append('\n')
        }
    }

    /**
     * 对字符串中会破坏 Lua 双引号字符串字面量的字符做最小转义。
     *
     * 顺序至关重要：必须先转义 `\`，否则后续的 `"\n"`（字面量两字符：反斜杠 + n）的反斜杠本身
     * 会被再次转义成 `\\n`，导致脚本里看到的是字面量的 `\n` 而非换行。
     *
     * 例如 `ab"cd` → `ab\"cd`；`path\to` → `path\\to`；`line1\nline2`（真实换行）→ `line1\nline2`
     * （字面两字符 `\n`，Lua 解析为换行）。
     */
    private fun escapeLuaString(s: String): String = s
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("\t", "\\t")

    private fun extractMultiValueResult(multi: LuaMultiValue): ParsedPlayResult {
        val values = multi.values
        // error throws IllegalStateException, which Either.catch turns into Left.
        if (values.isEmpty()) error("脚本未返回任何值")

        // The status is read only when the first value is a string. Any other first value falls to
        // the unsupported-format error.
        val status = (values[0] as? LuaString)?.value

        return when {
            status == "OK" -> {
                val urlsJson = (values.getOrNull(1) as? LuaString)?.value
                    ?: error("脚本返回成功但缺少 URL 数据")
                val headers = extractHeaders(values.getOrNull(2))
                // An absent or non-string type is treated as "single".
                val type = (values.getOrNull(3) as? LuaString)?.value ?: "single"
                parseUrlsFromJson(urlsJson, type, headers)
            }

            status == "ERROR" -> {
                val message = (values.getOrNull(1) as? LuaString)?.value ?: "未知错误"
                // Numeric codes are truncated, e.g. 404.0 gives "404" and 3.7 gives "3". Any other
                // type gives "", and then no code suffix is added.
                val code = when (val c = values.getOrNull(2)) {
                    is LuaString -> c.value
                    is LuaInteger -> c.value.toString()
                    is LuaNumber -> c.value.toInt().toString()
                    else -> ""
                }
                val details = (values.getOrNull(3) as? LuaString)?.value ?: ""

                val suffix = buildString {
                    append(message)
                    if (code.isNotEmpty()) append(" (code: $code)")
                    if (details.isNotEmpty()) append(" - $details")
                }
                // The full multi-value is appended after the summary, so the raw returned values
                // appear in the error text.
                error("脚本解析失败: $suffix $multi")
            }

            // OK and ERROR are matched first, so a bare string is treated as a URL only when it is
            // neither status word.
            values[0] is LuaString -> {
                val url = (values[0] as LuaString).value
                ParsedPlayResult.SingleUrl(url)
            }

            else -> error("脚本返回格式不支持（期望 OK/ERROR 状态码或 URL 字符串）")
        }
    }

    private fun extractParsedResult(value: LuaValue): ParsedPlayResult {
        return when (value) {
            is LuaMultiValue -> extractMultiValueResult(value)

            is LuaString -> {
                ParsedPlayResult.SingleUrl(value.value)
            }

            is LuaTable -> {
                val fields = value.toStringKeyMap()
                val qualities = fields["qualities"]
                // 若包含非空的 `qualities` 数组，则按多清晰度解析；否则回退按单 URL 处理。
                if (qualities is LuaTable) {
                    val multiQuality = extractQualityOptions(qualities)
                    if (multiQuality.isNotEmpty()) {
                        return ParsedPlayResult.MultiQuality(multiQuality)
                    }
                }

                // Key precedence here is play_url, then url, then playUrl. Quality items check url
                // first.
                val url = (fields["play_url"] as? LuaString)?.value
                    ?: (fields["url"] as? LuaString)?.value
                    ?: (fields["playUrl"] as? LuaString)?.value

                if (url.isNullOrBlank()) {
                    throw IllegalArgumentException("脚本未返回可播放内容（期望返回字符串、包含 url 的表或 qualities 数组）")
                }

                ParsedPlayResult.SingleUrl(url)
            }

            else -> {
                error("脚本返回值类型不支持：${value::class.simpleName}")
            }
        }
    }

    /**
     * 将 Lua 返回的清晰度数组表转成 [ParsedQualityOption] 列表。
     *
     * 清晰度元素结构：`{ quality: String, url: String, is_vip_only: Bool? }`，
     * `url` 也可为 `play_url`/`playUrl`，`is_vip_only` 也可为 `isVipOnly`。
     */
    private fun extractQualityOptions(table: LuaTable): List<ParsedQualityOption> {
        val out = mutableListOf<ParsedQualityOption>()
        // Non-table items, and items lacking a string quality or any URL key, are skipped
        // silently.
        table.arrayValues().forEach { item ->
            if (item is LuaTable) {
                val fields = item.toStringKeyMap()
                val name = (fields["quality"] as? LuaString)?.value ?: return@forEach
                val url = (fields["url"] as? LuaString)?.value
                    ?: (fields["play_url"] as? LuaString)?.value
                    ?: (fields["playUrl"] as? LuaString)?.value
                    ?: return@forEach
                // The snake_case key wins if both are present. An integer 0 means false and any
                // other integer means true. Floats and strings mean false.
                val isVipOnly = when (val vip = fields["is_vip_only"] ?: fields["isVipOnly"]) {
                    is LuaBoolean -> vip.value
                    is LuaInteger -> vip.value != 0L
                    else -> false
                }
                out.add(
                    ParsedQualityOption(
                        quality = VideoQuality(id = name, name = name, isVipOnly = isVipOnly),
                        url = url,
                    ),
                )
            }
        }
        return out
    }

    private fun extractHeaders(value: LuaValue?): Map<String, String> = when (value) {
        is LuaString -> {
            // headers 以 JSON 字符串形式返回时，统一转为 Map。
            if (value.value.isBlank()) {
                emptyMap()
            } else {
                // A non-object or malformed JSON string is logged and yields no headers. It never
                // fails the resolve.
                runCatching {
                    val obj = Json.decodeFromString<JsonObject>(value.value)
                    obj.entries.mapNotNull { (key, element) ->
                        val text = (element as? JsonPrimitive)?.contentOrNull
                        if (text != null) key to text else null
                    }.toMap()
                }.getOrElse { throwable ->
                    logger.w { "解析取流 headers 失败,按无 header 降级: ${throwable.message}" }
                    emptyMap()
                }
            }
        }

        is LuaTable -> {
            runCatching {
                toHeadersMapOrEmpty(value)
            }.getOrElse { throwable ->
                logger.w { "解析取流 headers(table) 失败,按无 header 降级: ${throwable.message}" }
                emptyMap()
            }
        }

        else -> {
            emptyMap()
        }
    }

    /** 把 [LuaTable] 中值为字符串的字符串键字段转成 `Map<String, String>`；非表时返回空 Map。 */
    private fun toHeadersMapOrEmpty(value: LuaValue): Map<String, String> {
        val table = value as? LuaTable ?: return emptyMap()
        return buildMap {
            table.toStringKeyMap().forEach { (key, item) ->
                val text = (item as? LuaString)?.value
                if (text != null) put(key, text)
            }
        }
    }

    /**
     * 把脚本返回的 URL JSON（数组或单个对象）转成 [ParsedPlayResult]。
     *
     * `type == "multi"` 且多于一项时按 `{ name, url }` 解析为多清晰度，否则取第一项的 `url`。
     */
    private fun parseUrlsFromJson(
        urlsJson: String,
        type: String,
        headers: Map<String, String>,
    ): ParsedPlayResult {
        // Malformed JSON throws here and surfaces as a load error, unlike bad headers, which only
        // degrade to none.
        val element = Json.decodeFromString<JsonElement>(urlsJson)
        val array = when (element) {
            is JsonArray -> element
            is JsonObject -> JsonArray(listOf(element))
            else -> error("脚本返回的 URL 数据格式不支持：${element::class.simpleName}")
        }

        // A "multi" type with a single item still yields SingleUrl. For example,
        // `[{"name":"hd","url":"u"}]` gives SingleUrl("u").
        if (type == "multi" && array.size > 1) {
            val options = array.mapNotNull { item ->
                val obj = item.jsonObject
                val name = obj["name"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                val url = obj["url"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                ParsedQualityOption(
                    quality = VideoQuality(id = name, name = name, isVipOnly = false),
                    url = url,
                )
            }
            if (options.isEmpty()) error("脚本返回的清晰度列表为空或格式不正确")
            return ParsedPlayResult.MultiQuality(options, headers)
        }

        // Only the first item's url is used, and that first item must be an object.
        val url = array.firstOrNull()?.jsonObject?.get("url")?.jsonPrimitive?.contentOrNull
            ?: error("脚本返回的 URL 列表为空")
        return ParsedPlayResult.SingleUrl(url, headers)
    }

    /**
     * 执行解析脚本并把返回值转成 [ParsedPlayResult]；
     * 失败时结合执行期间记录的 HTTP 失败与状态映射为 [PlaybackError.Load]。
     */
    private fun resolveByLuaWithQualities(
        script: String,
        parserName: String = "parser",
        playUrl: String,
        entryName: String? = null,
        playIndex: Int? = null,
        args: Map<String, String> = emptyMap(),
        signFunction: ((String, String) -> String)? = null,
        injectedHttp: List<InjectedHttp>? = null,
    ): Either<PlaybackError.Load, ParsedPlayResult> {
        // 记录脚本执行期间的 HTTP 失败与非 2xx 状态，供错误映射使用。
        var recordedHttpFailure: LuaHttpFailure? = null
        // The lambdas overwrite these fields, so only the most recent failure and status reach
        // toPlaybackLoadError.
        var recordedHttpStatus: LuaHttpStatus? = null
        // Either.catch turns only non-fatal throwables into Left. Fatal ones escape to the outer
        // catch below, which keeps only Lua resource exhaustion as a parse failure.
        val raw = try {
            Either.catch {
                val luaRuntime = executeLuaRuntime(
                    signFunction = signFunction,
                    injectedHttp = injectedHttp,
                    onHttpFailure = { f -> recordedHttpFailure = f },
                    onHttpStatus = { s -> recordedHttpStatus = s },
                ) { runtime ->
                    // 先执行脚本体；脚本直接返回非 nil 值时即为结果。
                    val first = runtime.execute(buildScriptPrefix(args) + script)
                    // The script runs once on this runtime. The calls below rely on the functions
                    // it defined staying available to later execute calls. A script that returns
                    // nil falls through to the entry-function calls.
                    if (first != LuaNil) return@executeLuaRuntime first

                    // 否则调用脚本定义的入口函数；入口名必须是合法 Lua 标识符，否则回退到 `main`。
                    val escapedPlayUrl = escapeLuaString(playUrl)
                    if (entryName != null) {
                        val escapedEntryName = escapeLuaString(entryName)
                        // playIndex is emitted unquoted, e.g. 2 gives `resolve("u", "e", 2)`, and
                        // null gives a Lua nil argument.
                        val escapedPlayIndex = playIndex?.toString() ?: "nil"
                        val resolved = tryCallEntry(
                            runtime,
                            "resolve",
                            "\"$escapedPlayUrl\", \"$escapedEntryName\", $escapedPlayIndex",
                        )
                        if (resolved != null) return@executeLuaRuntime resolved

                        // invoke never passes parserName, so on that path this stays "parser".
                        // Anything that is not an identifier falls back to "main".
                        val effectiveName = parserName.takeIf(::isValidLuaIdentifier) ?: "main"
                        val fallback = tryCallEntry(
                            runtime,
                            effectiveName,
                            "\"$escapedPlayUrl\"",
                        )
                        if (fallback != null) return@executeLuaRuntime fallback

                        error("脚本未定义可调用的入口函数（尝试了 resolve 和 $parserName）")
                    }

                    // Without an entry name, `resolve` is never tried and the function is called
                    // without the callable check.
                    val directName = parserName.takeIf(::isValidLuaIdentifier) ?: "main"
                    runtime.execute("return $directName(\"$escapedPlayUrl\")")
                }
                extractParsedResult(luaRuntime)
            }
        } catch (e: Throwable) {
            // 致命错误中只有 Lua 资源耗尽按解析失败处理，其余继续抛出。
            if (!isLuaResourceExhaustion(e)) throw e
            e.left()
        }
        return raw.mapLeft { e ->
            e.toPlaybackLoadError(logger, recordedHttpFailure, recordedHttpStatus)
        }
    }

    private fun tryCallEntry(
        runtime: LuaRuntime,
        name: String,
        argsLiteral: String,
    ): LuaValue? {
        // The type is checked before calling, so a missing global yields null and the next
        // candidate is tried instead of a Lua error. The name is spliced into source, so it must
        // be "resolve" or a validated identifier.
        if (!isCallableGlobal(runtime, name)) return null
        val result = runtime.execute("return $name($argsLiteral)")
        // A nil return counts as "not handled", so the caller moves on to the next entry
        // candidate.
        return if (result == LuaNil) null else result
    }

    private fun isCallableGlobal(
        runtime: LuaRuntime,
        name: String,
    ): Boolean {
        val typ = runtime.execute("return type($name)")
        val text = (typ as? LuaString)?.value
        return text == "function"
    }

    private fun isValidLuaIdentifier(name: String): Boolean {
        // The whole-string match keeps the name a bare identifier, so it cannot inject code into
        // the `return name(...)` it is spliced into.
        return name.matches(Regex("^[A-Za-z_][A-Za-z0-9_]*$"))
    }

    /**
     * 创建带超时的 HttpClient 与 Lua 4 宿主，安装 [Lua4Support] 后把 [LuaRuntime] 交给 [block] 执行；
     * 执行结束（含异常路径）后关闭 HttpClient。
     */
    public fun executeLuaRuntime(
        signFunction: ((String, String) -> String)?,
        injectedHttp: List<InjectedHttp>?,
        /** HTTP 请求失败时的观测回调，用于异常记录。 */
        onHttpFailure: ((LuaHttpFailure) -> Unit)?,
        /** HTTP 响应状态码非 2xx 时的回调。 */
        onHttpStatus: ((LuaHttpStatus) -> Unit)?,
        block: (LuaRuntime) -> LuaValue,
    ): LuaValue {
        // A fresh client is built for every resolve, with a 15 s whole-request limit and an 8 s
        // connect limit.
        val httpClient = HttpClient {
            install(HttpTimeout) {
                requestTimeoutMillis = 15_000L
                connectTimeoutMillis = 8_000L
            }
            // Ktor 默认不会在非 2xx 时抛异常，这里把非 2xx 状态上报给 onHttpStatus。
            if (onHttpStatus != null) {
                // The validator is installed only with a listener. It reports non-2xx and does not
                // throw, so the script still receives the response.
                HttpResponseValidator {
                    validateResponse { response ->
                        if (!response.status.isSuccess()) {
                            onHttpStatus(
                                LuaHttpStatus(response.call.request.url.host, response.status.value),
                            )
                        }
                    }
                }
            }
        }
        // The client is closed when block returns or throws, so the runtime's HTTP host must not
        // be used after this call.
        return httpClient.use {
            // Injected responses take precedence over live hosts. On that branch no
            // RecordingLua4Host wraps the host, so onHttpFailure is never called, while
            // onHttpStatus still comes from the client validator.
            val hostForInstall: Lua4Host = if (injectedHttp != null) {
                InjectedLua4Host(injectedHttp, DefaultLua4Host(httpClient))
            } else {
                val liveHost = DefaultLua4Host(httpClient)
                if (onHttpFailure != null) {
                    RecordingLua4Host(
                        delegate = liveHost,
                        onFailure = onHttpFailure,
                    )
                } else {
                    liveHost
                }
            }
            val runtime = LuaRuntime()
            // 向脚本透传宿主版本、平台与 App 版本号。
            Lua4Support.install(
                runtime = runtime,
                host = hostForInstall,
                ctxExtra = LuaTable.of(
                    listOf(
                        LuaKeyValueField(LuaString("version"), LuaInteger(4L)),
                        LuaKeyValueField(LuaString("device"), LuaString(currentPlatform().name)),
                        LuaKeyValueField(LuaString("app_version"), LuaString(MyukoBuildConfig.versionName)),
                    ),
                ),
            )
            // 仅在调用方提供签名函数时注册 `server_sign(a, b) -> (sign, err)`。
            if (signFunction != null) {
                // Missing or non-string arguments reach signFunction as "". An Exception becomes a
                // (nil, message) pair the script can inspect, instead of aborting the script.
                runtime.register("server_sign") { args ->
                    val deviceArg = (args.getOrNull(0) as? LuaString)?.value ?: ""
                    val timestampArg = (args.getOrNull(1) as? LuaString)?.value ?: ""
                    try {
                        val sign = signFunction(deviceArg, timestampArg)
                        LuaMultiValue(
                            listOf(
                                LuaString(sign),
                                LuaNil,
                            ),
                        )
                    } catch (throwable: Exception) {
                        LuaMultiValue(
                            listOf(
                                LuaNil,
                                LuaString(throwable.message ?: "sign error"),
                            ),
                        )
                    }
                }
            }
            block(runtime)
        }
    }

    public operator fun invoke(
        /** 解析脚本；为空白时返回 [PlaybackError.Load.ParseFailed]。 */
        parseScript: String,
        /** 待解析的播放 URL */
        playUrl: String,
        /** 非 null 时作为 `resolve` 的第二个参数传入。 */
        playParseEngineEntryFunction: String? = null,
        /** 传给 `resolve` 的第三个参数，缺省为 `nil`。 */
        playIndex: Int? = null,
        /** 非 null 时注册为 Lua 可调用的 `server_sign` 函数。 */
        serverSign: ((deviceId: String, timestamp: String) -> String)? = null,
        /** 非 null 时以注入的 HTTP 响应作为脚本的宿主。 */
        injectedHttp: List<InjectedHttp>? = null,
    ): Either<PlaybackError.Load, ParsedPlayResult> = either {
        // A blank script is rejected before any HTTP client or runtime is created.
        if (parseScript.isBlank()) {
            raise(PlaybackError.Load.ParseFailed("播放器缺少解析脚本"))
        }
        resolveByLuaWithQualities(
            script = parseScript,
            playUrl = playUrl,
            entryName = playParseEngineEntryFunction,
            playIndex = playIndex,
            signFunction = serverSign,
            injectedHttp = injectedHttp,
        ).bind()
    }
}
