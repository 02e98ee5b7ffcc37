package com.yy.myuko.feature.telemetry.exporter

import com.yy.myuko.feature.telemetry.model.TelemetryData

/** Sends telemetry data out of the app (log, Sentry, …). */
interface TelemetryExporter {
    suspend fun export(data: TelemetryData)
}
