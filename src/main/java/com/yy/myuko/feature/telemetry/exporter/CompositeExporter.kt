package com.yy.myuko.feature.telemetry.exporter

import com.yy.myuko.feature.telemetry.model.TelemetryData

/** Hands each item to every exporter in order; one failing exporter does not stop the others. */
class CompositeExporter(private val exporters: List<TelemetryExporter>) : TelemetryExporter {
    override suspend fun export(data: TelemetryData) {
        exporters.forEach { runCatching { it.export(data) } }
    }
}
