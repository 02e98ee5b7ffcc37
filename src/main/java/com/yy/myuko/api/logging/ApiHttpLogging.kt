package com.yy.myuko.api.logging

import com.yy.myuko.core.platform.logger
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.isSaved
import io.ktor.client.statement.bodyAsBytes
import io.ktor.client.statement.request
import io.ktor.http.content.OutgoingContent
import io.ktor.http.encodedPath

/** Settings of [apiHttpLogging]; nothing is logged while [enabled] is false. */
class ApiHttpLoggingPluginConfig {
    var enabled: Boolean = false
    /** Bodies are cut to this many characters. */
    var maxBodyChars: Int = 4_096
    /** Opens an encrypted response body for the log; null: bodies are logged as they came. */
    var decryptResponseBody: ((ByteArray) -> ByteArray)? = null
}

/**
 * Logs each API call: method, path and the request body as sent, then status and the response
 * body (opened with [ApiHttpLoggingPluginConfig.decryptResponseBody] when the reply says
 * `X-Encrypted`). Only bodies that are in memory are read; a streamed reply is logged without one.
 */
val apiHttpLogging = createClientPlugin("ApiHttpLogging", ::ApiHttpLoggingPluginConfig) {
    if (!pluginConfig.enabled) return@createClientPlugin
    val maxChars = pluginConfig.maxBodyChars
    val decrypt = pluginConfig.decryptResponseBody
    val log = logger("ApiHttpLogging")
    fun cut(text: String) = if (text.length <= maxChars) text else text.take(maxChars) + "…(${text.length})"

    onRequest { request, content ->
        val body = when (content) {
            is OutgoingContent.ByteArrayContent -> cut(content.bytes().decodeToString())
            is String -> cut(content)
            else -> ""
        }
        log.d { "--> ${request.method.value} ${request.url.encodedPath} $body" }
    }
    onResponse { response ->
        val raw = if (response.isSaved) runCatching { response.bodyAsBytes() }.getOrNull() else null
        val bytes = if (raw != null && decrypt != null && response.headers["X-Encrypted"] != null) {
            runCatching { decrypt(raw) }.getOrDefault(raw)
        } else {
            raw
        }
        log.d { "<-- ${response.status.value} ${response.request.url.encodedPath} ${bytes?.let { cut(it.decodeToString()) }.orEmpty()}" }
    }
}
