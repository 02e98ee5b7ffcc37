/*
 * Maps each telemetry item to Sentry: traces and counters become breadcrumbs, and logs are split
 * by their mapped level into events or breadcrumbs.
 */
package com.yy.myuko.feature.telemetry.exporter

import com.yy.myuko.feature.telemetry.model.LogData
import com.yy.myuko.feature.telemetry.model.MetricData
import com.yy.myuko.feature.telemetry.model.TelemetryData
import com.yy.myuko.feature.telemetry.model.TraceData
import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel
import io.sentry.kotlin.multiplatform.protocol.Breadcrumb

/** Records telemetry as Sentry breadcrumbs; error logs are also captured as events. */
class SentryTelemetryExporter : TelemetryExporter {
    override suspend fun export(data: TelemetryData) {
        when (data) {
            is TraceData -> breadcrumb("trace", "${data.name} ${data.durationMs}ms", data.attributes + ("trace_id" to data.traceId))
            is MetricData.Counter -> breadcrumb("metric", "${data.name} +${data.value}", data.attributes)
            is LogData -> {
                val level = sentryLevel(data.level)
                // Error and fatal logs become events instead of breadcrumbs; with a throwable only
                // the exception is captured, so the message and attributes are not sent.
                if (level == SentryLevel.ERROR || level == SentryLevel.FATAL) {
                    if (data.throwable != null) Sentry.captureException(data.throwable) else Sentry.captureMessage(data.message)
                } else {
                    // Non-error logs use the tag as the breadcrumb category, or "log" when the tag
                    // is null.
                    breadcrumb(data.tag ?: "log", data.message, data.attributes, level)
                }
            }
        }
    }

    /**
     * Attributes become the breadcrumb's data map; the level defaults to INFO for traces and
     * counters.
     */
    private fun breadcrumb(category: String, message: String, attributes: Map<String, String>, level: SentryLevel = SentryLevel.INFO) {
        Sentry.addBreadcrumb(
            Breadcrumb(level = level, category = category, message = message, data = attributes.toMutableMap<String, Any>()),
        )
    }

    /**
     * Matching ignores case, so "Warn" maps to WARNING; any level not listed, including "info",
     * falls back to INFO.
     */
    private fun sentryLevel(level: String): SentryLevel = when (level.lowercase()) {
        "verbose", "debug" -> SentryLevel.DEBUG
        "warn", "warning" -> SentryLevel.WARNING
        "error" -> SentryLevel.ERROR
        "assert", "fatal" -> SentryLevel.FATAL
        else -> SentryLevel.INFO
    }
}
