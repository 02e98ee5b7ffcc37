/*
 * Ktor client plugin that stamps each request with a trace context: the W3C "traceparent" header
 * and, when asked, X-Trace-Id / X-Span-Id. With a span collector it records one span per request
 * (method, URL, status) once the response arrives or the call fails.
 */
package com.yy.myuko.component.telemetry.trace

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.telemetry.collector.trace.SpanCollector
import com.yy.myuko.feature.telemetry.context.newSpanId
import com.yy.myuko.feature.telemetry.context.newTraceId
import com.yy.myuko.feature.telemetry.model.TraceData
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.util.AttributeKey

/**
 * Settings read when the plugin is installed; with the defaults it sends only the traceparent
 * header and records no spans.
 */
class TraceHeaderPluginConfig {
    var enableW3CTraceContext: Boolean = true
    var enableRequestSpan: Boolean = false
    var enableCustomHeaders: Boolean = false
    var spanCollector: SpanCollector? = null
}

/**
 * The ids and start time of one request, stored on the request so that onResponse reports the same
 * ids the headers carried.
 */
private class RequestTrace(val traceId: String, val spanId: String, val startMs: Long)

private val RequestTraceKey = AttributeKey<RequestTrace>("TraceHeaderPlugin.trace")

val TraceHeaderPlugin: ClientPlugin<TraceHeaderPluginConfig> =
    createClientPlugin("TraceHeaderPlugin", ::TraceHeaderPluginConfig) { installTraceHeader() }

fun ClientPluginBuilder<TraceHeaderPluginConfig>.installTraceHeader() {
    val config = pluginConfig
    // Each request gets new trace and span ids; setting the headers replaces any value already set
    // under the same name.
    onRequest { request, _ ->
        val trace = RequestTrace(newTraceId(), newSpanId(), currentTimeMillis())
        request.attributes.put(RequestTraceKey, trace)
        if (config.enableW3CTraceContext) {
            // W3C layout version-traceid-spanid-flags, here with version 00 and flags 01, which
            // marks the trace as sampled.
            request.headers["traceparent"] = "00-${trace.traceId}-${trace.spanId}-01"
        }
        if (config.enableCustomHeaders) {
            request.headers["X-Trace-Id"] = trace.traceId
            request.headers["X-Span-Id"] = trace.spanId
        }
    }
    onResponse { response ->
        val collector = config.spanCollector ?: return@onResponse
        if (!config.enableRequestSpan) return@onResponse
        // A response whose call has no stored trace records no span.
        val trace = response.call.attributes.getOrNull(RequestTraceKey) ?: return@onResponse
        // Anything below 400 counts as ok: for example, 302 gives "ok" and 404 gives "error".
        val status = response.status.value
        collector.recordTrace(
            TraceData(
                name = "http ${response.call.request.method.value}",
                traceId = trace.traceId,
                spanId = trace.spanId,
                startMs = trace.startMs,
                endMs = currentTimeMillis(),
                status = if (status < 400) "ok" else "error",
                attributes = mapOf(
                    "http.method" to response.call.request.method.value,
                    "http.url" to response.call.request.url.toString(),
                    "http.status_code" to status.toString(),
                ),
            )
        )
    }
}
