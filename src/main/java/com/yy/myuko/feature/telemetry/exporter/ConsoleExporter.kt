/*
 * Formats each telemetry item as one line for the app logger, appending the item's attributes only
 * when there are any.
 */
package com.yy.myuko.feature.telemetry.exporter

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.telemetry.model.LogData
import com.yy.myuko.feature.telemetry.model.MetricData
import com.yy.myuko.feature.telemetry.model.TelemetryData
import com.yy.myuko.feature.telemetry.model.TraceData

/** Writes every item to the app log. */
class ConsoleExporter : TelemetryExporter {
    private val log = logger("Telemetry")

    override suspend fun export(data: TelemetryData) {
        // For example, a counter named x with value 2 gives "counter x +2".
        val line = when (data) {
            is TraceData -> "span ${data.name} trace=${data.traceId} span=${data.spanId} ${data.durationMs}ms ${data.status}"
            is LogData -> "log [${data.level}] ${data.tag.orEmpty()} ${data.message}"
            is MetricData.Counter -> "counter ${data.name} +${data.value}"
        }
        // Attributes print in their map string form after the line.
        log.i { if (data.attributes.isEmpty()) line else "$line ${data.attributes}" }
    }
}
