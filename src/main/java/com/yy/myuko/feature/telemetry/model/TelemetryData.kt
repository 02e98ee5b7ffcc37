package com.yy.myuko.feature.telemetry.model

import com.yy.myuko.core.platform.currentTimeMillis

/** One item that flows through the telemetry pipeline to the exporters. */
sealed interface TelemetryData {
    val timestampMs: Long
    val attributes: Map<String, String>
}

/** A finished span: [traceId]/[spanId] in W3C hex form. */
data class TraceData(
    val name: String,
    val traceId: String,
    val spanId: String,
    val parentSpanId: String? = null,
    val startMs: Long,
    val endMs: Long,
    val status: String = "ok",
    val events: List<SpanEvent> = emptyList(),
    override val attributes: Map<String, String> = emptyMap(),
    override val timestampMs: Long = endMs,
) : TelemetryData {
    val durationMs: Long get() = endMs - startMs
}

/** A point in time inside a span. */
data class SpanEvent(
    val name: String,
    val timestampMs: Long = currentTimeMillis(),
    val attributes: Map<String, String> = emptyMap(),
)

/** A log record. */
data class LogData(
    val level: String,
    val message: String,
    val tag: String? = null,
    val throwable: Throwable? = null,
    override val attributes: Map<String, String> = emptyMap(),
    override val timestampMs: Long = currentTimeMillis(),
) : TelemetryData

/** A metric sample. */
sealed interface MetricData : TelemetryData {
    val name: String

    data class Counter(
        override val name: String,
        val value: Long,
        override val attributes: Map<String, String> = emptyMap(),
        override val timestampMs: Long = currentTimeMillis(),
    ) : MetricData
}
