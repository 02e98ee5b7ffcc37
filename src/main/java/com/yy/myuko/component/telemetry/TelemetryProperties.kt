/*
 * Typed "telemetry" property group read by TelemetryAutoConfiguration: whether the pipeline and its
 * collectors are registered, which exporters are used, and what TraceHeaderPlugin adds to requests.
 */
package com.yy.myuko.component.telemetry

import com.yy.myuko.component.koin.KoinPropInstance
import kotlinx.serialization.Serializable

@Serializable
@KoinPropInstance(preKey = "telemetry")
data class TelemetryProperties(
    val pipeline: PipelineConfig = PipelineConfig(),
    val exporter: ExporterConfig = ExporterConfig(),
    val traceHeader: TraceHeaderConfig = TraceHeaderConfig(),
) {
    @Serializable
    data class PipelineConfig(val enabled: Boolean = false)

    @Serializable
    data class ExporterConfig(
        val console: Toggle = Toggle(false),
        val sentry: Toggle = Toggle(false),
    )

    @Serializable
    data class Toggle(val enabled: Boolean = false)

    @Serializable
    data class TraceHeaderConfig(
        val enableW3CTraceContext: Boolean = true,
        val enableRequestSpan: Boolean = false,
        val enableCustomHeaders: Boolean = false,
    )
}
