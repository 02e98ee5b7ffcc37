/*
 * Describes the HttpClient's settings as a tree of serializable data classes, rooted at the "ktor"
 * key prefix. Every field has a default, so a source that names only some keys still decodes into
 * a complete tree. JsonConfigScope reads the JsonConfig defaults when no property has been set.
 */
package com.yy.myuko.component.ktor

import com.yy.myuko.component.koin.KoinPropInstance
import io.ktor.client.plugins.logging.LogLevel
import kotlinx.serialization.Serializable

/** Settings of the app's HttpClient, read from the `ktor.*` properties. */
@Serializable
@KoinPropInstance(preKey = "ktor")
data class KtorProperties(
    val client: Client = Client(),
) {
    /**
     * Each branch defaults to a fresh instance, so an absent branch such as retry takes all of its
     * defaults.
     */
    @Serializable
    data class Client(
        val timeout: Timeout = Timeout(),
        val logging: Logging = Logging(),
        val contentNegotiation: ContentNegotiationConfig = ContentNegotiationConfig(),
        val request: RequestConfig = RequestConfig(),
        val retry: RetryConfig = RetryConfig(),
        val websocket: WebSocketConfig = WebSocketConfig(),
    )

    /** Milliseconds. */
    @Serializable
    data class Timeout(
        val request: Long = 30_000L,
        val connect: Long = 15_000L,
        val socket: Long = 30_000L,
    )

    @Serializable
    data class Logging(
        val enabled: Boolean = false,
        val level: LogLevel = LogLevel.INFO,
    )

    @Serializable
    data class ContentNegotiationConfig(
        val enabled: Boolean = true,
        val json: JsonConfig = JsonConfig(),
    )

    /**
     * Only ignoreUnknownKeys is on by default; the other four flags are off.
     */
    @Serializable
    data class JsonConfig(
        val ignoreUnknownKeys: Boolean = true,
        val isLenient: Boolean = false,
        val encodeDefaults: Boolean = false,
        val prettyPrint: Boolean = false,
        val coerceInputValues: Boolean = false,
    )

    @Serializable
    data class RequestConfig(
        val url: String = "",
        val userAgent: String = "",
        val headers: Map<String, String> = emptyMap(),
        val followRedirects: Boolean = true,
    )

    /**
     * The default onResponseCodes lists 500, 502, 503 and 504. 501 and the other 5xx codes are not
     * in it.
     */
    @Serializable
    data class RetryConfig(
        val attempts: Int = 0,
        val delayMillis: Long = 0L,
        val onResponseCodes: Set<Int> = setOf(500, 502, 503, 504),
        val onAllRequests: Boolean = false,
        val onConnectTimeout: Boolean = false,
    )

    /**
     * maxFrameSize defaults to Long.MAX_VALUE, the largest value the field can hold.
     */
    @Serializable
    data class WebSocketConfig(
        val enabled: Boolean = false,
        val pingInterval: Long = 0L,
        val maxFrameSize: Long = Long.MAX_VALUE,
    )
}
