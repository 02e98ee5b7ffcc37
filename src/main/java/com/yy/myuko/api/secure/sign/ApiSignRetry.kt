package com.yy.myuko.api.secure.sign

import com.yy.myuko.api.secure.activeSecuritySnapshotKey
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.core.platform.logger
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.isSaved
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Settings of [apiSignRetryPlugin]; it does nothing while [enabled] is false. */
class ApiSignRetryPluginConfig {
    var enabled: Boolean = false
    /** How long the retry waits for the new config (or SDK snapshot). */
    var retryTimeoutMs: Long = 10_000L
    var bootstrapManager: BootstrapManager? = null
    var encryptionSDKManager: EncryptionSDKManager? = null
    var json: Json = Json { ignoreUnknownKeys = true }
}

/**
 * Envelope codes by which the server rejects a request's signature or its timestamp: the sign
 * secret or the time offset of this client is out of date.
 */
val SIGN_REJECTED_CODES: Set<Int> = setOf(40_001, 40_002)

/**
 * Sends a request whose signature the server rejected ([SIGN_REJECTED_CODES]) once more, after a
 * re-bootstrap (deduplicated across requests) has brought a new config — and, with the encrypted
 * transport, its new SDK snapshot. No new config in time: the rejection goes on to the caller.
 */
val apiSignRetryPlugin = createClientPlugin("ApiSignRetry", ::ApiSignRetryPluginConfig) {
    val cfg = pluginConfig
    if (!cfg.enabled) return@createClientPlugin
    val manager = requireNotNull(cfg.bootstrapManager) { "ApiSignRetry.bootstrapManager 未注入" }
    val sdkManager = cfg.encryptionSDKManager
    val json = cfg.json
    val timeoutMs = cfg.retryTimeoutMs
    val log = logger("ApiSignRetry")

    on(Send) { request ->
        val generation = manager.refresh.value?.generation ?: 0L
        val snapshotGeneration = request.attributes.getOrNull(activeSecuritySnapshotKey)?.generation
        val call = proceed(request)
        val code = envelopeCode(call.response, json)
        if (code == null || code !in SIGN_REJECTED_CODES) return@on call
        log.w { "signature rejected (code=$code), re-bootstrap and retry once" }
        val refreshed = runCatching { manager.forceReBootstrapDeduped() }.isSuccess &&
            withTimeoutOrNull(timeoutMs) {
                manager.refresh.filterNotNull().first { it.generation > generation }
                if (sdkManager != null && snapshotGeneration != null) {
                    sdkManager.awaitFreshSnapshot(snapshotGeneration, timeoutMs)
                }
                true
            } == true
        if (!refreshed) return@on call
        val retry = HttpRequestBuilder().takeFrom(request)
        retry.attributes.remove(activeSecuritySnapshotKey)
        proceed(retry)
    }
}

private suspend fun envelopeCode(response: HttpResponse, json: Json): Int? {
    if (!response.isSaved || response.contentType()?.match(ContentType.Application.Json) != true) return null
    val envelope = runCatching { json.parseToJsonElement(response.bodyAsText()) as? JsonObject }.getOrNull() ?: return null
    return runCatching { envelope["code"]?.jsonPrimitive?.intOrNull }.getOrNull()
}
