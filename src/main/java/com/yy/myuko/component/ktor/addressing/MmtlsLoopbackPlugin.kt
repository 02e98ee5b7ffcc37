/*
 * Defines a Ktor client plugin that sends business API calls to a local carrier host and can
 * optionally retry them directly when the carrier fails. onRequest uses the helpers below to
 * filter by scheme, host and /api/v1 path, then applies a force header or the route gate, and
 * finally rewrites the protocol, host, port and possibly the path. With direct fallback on, the
 * pre-rewrite URL is stored under MmtlsOriginalUrlKey. The Send hook reads it back and resends
 * once after a carrier-failure status or an IOException.
 */
package com.yy.myuko.component.ktor.addressing

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.LogRedact
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import java.io.IOException

val MmtlsOriginalUrlKey = AttributeKey<Url>("MmtlsOriginalUrl")

/**
 * Only these statuses with a text/plain content type count as carrier failures; every other
 * response reaches the caller unchanged.
 */
private val CARRIER_FAILURE_STATUSES = setOf(502, 503, 504)

/**
 * Ktor client plugin: when active, rewrites business API requests (`/api/v1/...`) to the
 * carrier origin, with the path `/__zq/op/<OperationId>` when an `X-ZQ-Semantic-Op` header is set.
 *
 * With direct fallback enabled, a carrier failure resends the request to its original URL.
 */
val MmtlsLoopbackPlugin: ClientPlugin<MmtlsLoopbackConfig> = createClientPlugin("MmtlsLoopback", ::MmtlsLoopbackConfig) {
    val active = pluginConfig.isActive
    // Parsed once at install; a blank, unparsable or non-carrier origin leaves the plugin inert
    // for this client.
    val target = parseLoopbackOrigin(pluginConfig.loopbackOrigin)
    val directFallbackOnCarrierFailure = pluginConfig.directFallbackOnCarrierFailure
    val routeGate = pluginConfig.routeGate

    onRequest { request, _ ->
        if (target == null || !active()) return@onRequest
        if (!shouldRouteThroughLoopback(request.url.protocol.name, request.url.host)) return@onRequest
        if (!isBusinessApiRequest(request.url.encodedPath)) return@onRequest

        // The force header bypasses only routeGate; the scheme, host and path checks above still
        // apply, and the header is stripped only once they pass.
        val forceMmtls = request.headers["X-ZQ-Force-Mmtls"] == "1"
        if (forceMmtls) {
            request.headers.remove("X-ZQ-Force-Mmtls")
        }

        if (!forceMmtls && !routeGate(request.url.host)) return@onRequest

        if (directFallbackOnCarrierFailure) {
            // Captured before the rewrite below, so the fallback can restore the full original
            // URL.
            val original = request.url.build()
            request.attributes.put(MmtlsOriginalUrlKey, original)
        }

        request.url {
            protocol = URLProtocol.HTTP
            host = target.host
            // Port 0 is Ktor's marker for the protocol default, so the rewritten URL carries no
            // explicit port.
            port = 0
        }
        val opId = request.headers["X-ZQ-Semantic-Op"]
        // A missing or blank op ID keeps the original path; for example, header CreateOrder turns
        // /api/v1/orders into /__zq/op/CreateOrder.
        if (!opId.isNullOrBlank()) {
            request.url {
                encodedPath = "/__zq/op/$opId"
            }
        }
    }

    if (directFallbackOnCarrierFailure) {
        // Requests with no stored original URL were not rerouted, so they go through untouched.
        on(Send) { request ->
            val original = request.attributes.getOrNull(MmtlsOriginalUrlKey)
                ?: return@on proceed(request)

            val failure = try {
                val call = proceed(request)
                // A 502 with text/plain falls back, while a 502 with application/json is returned
                // as is.
                if (!isCarrierFailureResponse(call.response.status.value, call.response.contentType())) {
                    return@on call
                }
                "status_${call.response.status.value}"
            } catch (error: IOException) {
                // Only an IOException triggers fallback; any other exception propagates.
                error::class.simpleName ?: "IOException"
            }

            // The key is removed before resending, so any later pass through this hook sends the
            // request as is.
            request.attributes.remove(MmtlsOriginalUrlKey)
            request.url.takeFrom(original)
            Logger.w(
                "MMTLS carrier_fallback " +
                    "host=${LogRedact.host(original.host)} path=${original.encodedPath} cause=$failure",
            )
            // The direct attempt's response or exception goes to the caller without further
            // checks.
            proceed(request)
        }
    }
}

fun parseLoopbackOrigin(value: String?): MmtlsLoopbackTarget? {
    val origin = value?.takeIf { it.isNotBlank() } ?: return null
    val url = runCatching { Url(origin) }.getOrNull() ?: return null
    // Only the host is kept, so any scheme or port in the configured origin is discarded.
    return if (GarlenexLocalCarrier.isCarrierHost(url.host)) {
        MmtlsLoopbackTarget(url.host)
    } else {
        null
    }
}

fun shouldRouteThroughLoopback(scheme: String, host: String): Boolean {
    val allowed = scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    // Excludes loopback and carrier hosts, so local or already-rewritten requests are not
    // rerouted.
    return allowed && !isLoopbackTarget(host) && !GarlenexLocalCarrier.isCarrierHost(host)
}

fun isBusinessApiRequest(encodedPath: String): Boolean {
    // Matches /api/v1 and /api/v1/x but not /api/v12; the bootstrap image path is the single
    // exception.
    return (encodedPath == "/api/v1" || encodedPath.startsWith("/api/v1/")) &&
        encodedPath != "/api/v1/app/client/auth/bootstrap.jpg"
}

fun isCarrierFailureResponse(status: Int, contentType: ContentType?): Boolean {
    // A missing content type never counts as a carrier failure.
    return status in CARRIER_FAILURE_STATUSES && contentType?.match(ContentType.Text.Plain) == true
}
