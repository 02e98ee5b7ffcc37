/*
 * Installs a Ktor client plugin that encrypts outgoing request bodies and decrypts responses
 * carrying an X-Encrypted header, using the security snapshot bound to each request. On the
 * request side, a phase after Transform reads the final body, keeps the plaintext in the request
 * attributes, binds a snapshot, and swaps the body for octet-stream ciphertext. On the response
 * side, a phase after Receive reads the whole channel and decrypts it with that bound snapshot. If
 * that fails, it can force a re-bootstrap, wait for a newer snapshot generation, and retry once. A
 * response transformer then decodes the plaintext JSON into the expected type with the configured
 * Json.
 */
package com.yy.myuko.api.secure.encryption

import com.yy.myuko.api.secure.ActiveSecuritySnapshot
import com.yy.myuko.api.secure.activeSecuritySnapshotKey
import com.yy.myuko.api.secure.bindActiveSecuritySnapshot
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.core.platform.logger
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.statement.request
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.content.ByteArrayContent
import io.ktor.http.content.OutgoingContent
import io.ktor.util.AttributeKey
import io.ktor.util.pipeline.PipelinePhase
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray
import io.ktor.utils.io.writer
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.serializer

/**
 * 安全传输插件 —— Pipeline Intercept 方案
 *
 * 1. 出站请求：在 [HttpRequestPipeline.Phases.Transform] 之后读取最终 body，
 *    加密后以 OctetStream 发送；GET / HEAD 请求跳过
 * 2. 入站响应：根据 `X-Encrypted` 响应头决定是否解密；优先使用请求时绑定的
 *    [ActiveSecuritySnapshot]
 * 3. 解密失败：若 [ApiEncryptedTransportPluginConfig.retryOnDecryptFailure]=true，
 *    调用 [BootstrapManager.forceReBootstrapDeduped] 并等待新快照后重试一次；
 *    仍失败抛 [EncryptedTransportException]
 * 4. transformResponseBody：把解密后的 JSON 反序列化为期望类型
 *
 * [HttpRequestPipeline.Phases] 顺序：
 *
 * ```
 * Before → State → Transform → Render → Send
 * ```
 *
 * ContentNegotiation 在 `Transform` 写入 body，因此本插件在 `Transform` 之后插入
 * `requestPipeline.intercept(EncryptRequestPhase) {...}`，才能读取到最终 body。
 */

private val EMPTY_JSON_OBJECT_BYTES: ByteArray = "{}".encodeToByteArray()

/**
 * Holds the plaintext from the first pass through the encrypt phase, so a repeated pass for the
 * same request encrypts this saved plaintext instead of reading the body again.
 */
private val ReplayablePlainRequestBodyKey: AttributeKey<ByteArray> =
    AttributeKey<ByteArray>("ApiEncryptedTransport.ReplayablePlainRequestBody")

/**
 * 自定义 Pipeline Phase：在 [HttpRequestPipeline.Phases.Transform] 之后，
 * 读取最终 body 并完成加密改写。
 */
val EncryptRequestPhase: PipelinePhase = PipelinePhase("ApiEncryptRequest")
/**
 * Runs right after Receive, so it sees the raw network channel before Parse and the
 * transformResponseBody handler.
 */
private val DecryptResponsePhase: PipelinePhase = PipelinePhase("ApiDecryptResponse")

val ApiEncryptedTransport: ClientPlugin<ApiEncryptedTransportPluginConfig> =
    createClientPlugin("ApiEncryptedTransport", ::ApiEncryptedTransportPluginConfig) {
        configureApiEncryptedTransport(this)
    }

@Suppress("LongMethod")
private fun configureApiEncryptedTransport(
    builder: ClientPluginBuilder<ApiEncryptedTransportPluginConfig>,
) {
    val config = builder.pluginConfig
    // When disabled, no phases are inserted and no transformer is registered, so the client
    // behaves as if the plugin were absent.
    if (!config.enabled) return

    // The manager is required whenever the plugin is enabled, and the bootstrap manager only when
    // retry is on. Missing either fails at install time with IllegalArgumentException rather than
    // on the first request.
    val sdkManager = requireNotNull(config.manager) { "ApiEncryptedTransport.manager 未注入" }
    val bootstrap = if (config.retryOnDecryptFailure) {
        requireNotNull(config.bootstrapManager) {
            "ApiEncryptedTransport.bootstrapManager 必须注入（retryOnDecryptFailure=true）"
        }
    } else {
        null
    }
    val log = logger("ApiEncryptedTransport")

    // ---- 1. 请求阶段：插入自定义 phase，Transform 之后 ----
    val requestPips = builder.client.requestPipeline
    requestPips.insertPhaseAfter(HttpRequestPipeline.Transform, EncryptRequestPhase)
    requestPips.intercept(EncryptRequestPhase) { body ->
        if (context.attributes.getOrNull(skipEncryptedTransportKey) == true) return@intercept

        // GET / HEAD 不带 body，直接跳过避免无谓读取。
        if (context.method == HttpMethod.Get || context.method == HttpMethod.Head) return@intercept

        val replayPlainBody = context.attributes.getOrNull(ReplayablePlainRequestBodyKey)
        val outgoing = body as? OutgoingContent
        // Prefers the content type of the OutgoingContent, falling back to the request's
        // Content-Type header, for example when the body is a raw String.
        val requestContentType = outgoing?.contentType ?: context.contentType()
        val isRequestJson = requestContentType?.match(ContentType.Application.Json) == true
        // A plain substring check, so values such as "application/json; charset=utf-8" also match.
        val acceptsJsonResponse = context.headers[HttpHeaders.Accept]?.contains("application/json") == true
        if (replayPlainBody == null && !isRequestJson && !acceptsJsonResponse) {
            return@intercept
        }

        // 读取明文；重放时复用已保存的明文
        val plainBytes = replayPlainBody ?: when (body) {
            is OutgoingContent.ByteArrayContent -> body.bytes()
            is OutgoingContent.WriteChannelContent -> {
                // 流式 body：在独立 ByteChannel 里跑 writeTo，整包读取
                readBytesForEncryption(body)
            }
            is EmptyContent -> EMPTY_JSON_OBJECT_BYTES
            is String -> body.encodeToByteArray()
            else -> throw EncryptedTransportException(
                "无法读取请求 body 字节（content=${body::class.simpleName}），" +
                    "确保 ContentNegotiation 在 ApiEncryptedTransport 之前安装",
            )
        }
        // Stored before snapshot binding and encryption, so a later pass reuses it even if this
        // pass throws below.
        if (replayPlainBody == null) {
            context.attributes.put(ReplayablePlainRequestBodyKey, plainBytes)
        }

        // The response phase looks for a snapshot under activeSecuritySnapshotKey in these same
        // request attributes and falls back to the current one. A failed Result is rethrown as
        // EncryptedTransportException with the original cause, and a default message is used when
        // the cause has none.
        val snapshotResult = context.bindActiveSecuritySnapshot(
            sdkManager,
            config.sdkAwaitTimeoutMs,
        )
        snapshotResult.exceptionOrNull()?.let { cause ->
            throw EncryptedTransportException(
                cause.message ?: "安全初始化失败",
                cause,
            )
        }
        val boundSnapshot = snapshotResult.getOrThrow()
        val sdk = boundSnapshot.sdk

        // 加密
        val cipherBytes = runCatching { sdk.encrypt(plainBytes) }.getOrElse { error ->
            throw EncryptedTransportException("请求体加密失败", error)
        }
        // Logs only the path and byte sizes, never body contents.
        log.d {
            "encrypt path=${context.url.encodedPath} " +
                "plainSize=${plainBytes.size} cipherSize=${cipherBytes.size}"
        }

        // 密文以 OctetStream 发送
        proceedWith(ByteArrayContent(bytes = cipherBytes, contentType = ContentType.Application.OctetStream))
    }

    // ---- 2. 响应阶段：Receive 之后，把密文体替换为明文 ----
    //
    // ResponsePipeline Phases: Receive → Parse → Transform → State
    // 当前拦截点在 Receive 之后 → body 仍是 ByteReadChannel 密文
    val respPips = builder.client.responsePipeline
    respPips.insertPhaseAfter(HttpResponsePipeline.Receive, DecryptResponsePhase)
    respPips.intercept(DecryptResponsePhase) { subjectContainer ->
        // Intercept 的 context 是 PipelineContext<HttpResponseContainer, HttpClientCall>，
        //   - type = subjectContainer.expectedType（期望反序列化类型）
        //   - subject = HttpResponseContainer（本阶段输入）
        val expectedType = subjectContainer.expectedType
        val responseBody = subjectContainer.response
        // Only raw channel bodies are handled; any other subject passes through untouched.
        val streamSource: ByteReadChannel = when (responseBody) {
            is ByteReadChannel -> responseBody
            // 非 ByteReadChannel 的 body 不处理
            else -> return@intercept
        }

        val response = context.response
        // Honors the same per-request skip flag as the encrypt phase.
        if (response.request.attributes.getOrNull(skipEncryptedTransportKey) == true) {
            return@intercept
        }
        // Any header value triggers decryption; the tag itself appears only in log and error
        // messages. Without the header, the body is treated as plaintext.
        val encryptedTag = response.headers["X-Encrypted"] ?: return@intercept

        // 以本次请求 attempt 开始时绑定的快照为准；缺失时再退到当前快照/等待。
        val boundSnapshot = response.request.attributes.getOrNull(activeSecuritySnapshotKey)
            ?: sdkManager.activeSnapshot.value
            ?: sdkManager.awaitActiveSnapshot(config.sdkAwaitTimeoutMs)
                .getOrElse { cause ->
                    throw EncryptedTransportException(
                        "响应安全初始化失败（X-Encrypted=$encryptedTag）：${cause.message}",
                        cause,
                    )
                }
        // Snapshot priority is the one bound at request time, then the manager's current snapshot,
        // then waiting up to sdkAwaitTimeoutMs. Its generation is the baseline the retry waits to
        // move past.
        val sdk = boundSnapshot.sdk

        // The channel can be consumed only once, so the ciphertext is buffered fully to allow the
        // retry to decrypt the same bytes.
        val cipherBytes = streamSource.toByteArray()
        val primary = runCatching { sdk.decrypt(cipherBytes) }
        if (primary.isSuccess) {
            val plainBytes = primary.getOrThrow()
            log.d {
                "decrypt path=${response.request.url.encodedPath} " +
                    "tag=$encryptedTag cipherSize=${cipherBytes.size} plainSize=${plainBytes.size}"
            }
            // proceedWith(HttpResponseContainer(expectedType, ByteReadChannel)) → Parse 从新 body 读
            proceedWith(HttpResponseContainer(expectedType, ByteReadChannel(plainBytes)))
            // Without this return, execution would fall through into the failure path after
            // proceeding.
            return@intercept
        }

        // ---- 解密失败 ----
        val primaryError = primary.exceptionOrNull()!!
        // With retry disabled, the first decryption error ends the call, wrapped with the header
        // tag.
        if (!config.retryOnDecryptFailure) {
            throw EncryptedTransportException(
                "响应体解密失败（X-Encrypted=$encryptedTag）",
                primaryError,
            )
        }

        val bs = requireNotNull(bootstrap) { // 已在 install 阶段校验过
            "retryOnDecryptFailure=true 时 bootstrapManager 必须注入（install 阶段已校验）"
        }
        log.w(primaryError) {
            "decrypt 失败，触发 reBootstrap 重试一次（X-Encrypted=$encryptedTag）"
        }
        // If triggering the re-bootstrap throws, the exception raised carries the original
        // decryption error as its cause.
        val reBootstrapResult = runCatching { bs.forceReBootstrapDeduped() }
        if (reBootstrapResult.isFailure) {
            throw EncryptedTransportException(
                "响应体解密失败 + reBootstrap 触发失败（X-Encrypted=$encryptedTag）",
                primaryError,
            )
        }

        // 等 SDK generation 刷新后再用同一份密文重放解密
        val freshSnapshot = sdkManager.awaitFreshSnapshot(
            boundSnapshot.generation,
            config.retryTimeoutMs,
        ) ?: throw EncryptedTransportException(
                "响应体解密失败 + 等待新 SDK 超时（X-Encrypted=$encryptedTag, ${config.retryTimeoutMs}ms）",
                primaryError,
            )
        // Reached only after awaitFreshSnapshot returned a snapshot past the bound generation
        // within retryTimeoutMs. Exactly one retry is made, and its error, not the first, becomes
        // the cause on failure.
        val retryResult = runCatching { freshSnapshot.sdk.decrypt(cipherBytes) }
        retryResult.onFailure { retryError ->
            throw EncryptedTransportException(
                "响应体解密失败（重试 1 次仍失败，X-Encrypted=$encryptedTag）",
                retryError,
            )
        }

        val plainBytes = retryResult.getOrThrow()
        log.d {
            "decrypt retry path=${response.request.url.encodedPath} " +
                "tag=$encryptedTag cipherSize=${cipherBytes.size} plainSize=${plainBytes.size} " +
                "(after reBootstrap)"
        }
        // As on the success path, Parse reads the plaintext from a fresh in-memory channel.
        proceedWith(HttpResponseContainer(expectedType, ByteReadChannel(plainBytes)))
    }

    // ---- 3. transformResponseBody：解密后反序列化为期望类型 ----
    //
    // 若 X-Encrypted 缺失则 return null，交给下一个 transformer / Ktor 默认处理器。
    builder.transformResponseBody { resp, channel, info ->
        if (resp.headers["X-Encrypted"] == null) return@transformResponseBody null
        // ByteArray / String / ByteReadChannel / HttpResponse 留给框架自带处理器
        val targetType = info.type
        // These targets go to Ktor's built-in handlers, which receive the already-decrypted bytes
        // as they are.
        if (targetType == ByteArray::class ||
            targetType == String::class ||
            targetType == ByteReadChannel::class ||
            targetType == HttpResponse::class
        ) return@transformResponseBody null

        // Without a KType no serializer can be built, so the default handling takes over.
        val jsonKotlinType = info.kotlinType ?: return@transformResponseBody null
        // The decrypt phase has already replaced the body with plaintext, so this reads JSON
        // bytes, decoded below as UTF-8.
        val plainBytes = channel.toByteArray()
        val jsonText = plainBytes.decodeToString()
        // Any serializer or parse error is rethrown with the request path and target type for
        // diagnosis.
        return@transformResponseBody runCatching {
            config.json.decodeFromString(serializer(jsonKotlinType), jsonText)
        }.getOrElse { error ->
            throw EncryptedTransportException(
                "解密后 JSON 反序列化失败（path=${resp.request.url.encodedPath} type=$jsonKotlinType）",
                error,
            )
        }
    }
}

/**
 * 把 [OutgoingContent.WriteChannelContent] 的 body 写到独立 [ByteChannel]，整包读出。
 */
private suspend fun readBytesForEncryption(content: OutgoingContent.WriteChannelContent): ByteArray =
    coroutineScope {
        // writeTo runs in a child coroutine feeding an auto-flushing channel; toByteArray reads
        // until the writer finishes and closes it, and coroutineScope also waits for that writer.
        val ch = writer(channel = ByteChannel(true)) { content.writeTo(channel) }.channel
        ch.toByteArray()
    }
