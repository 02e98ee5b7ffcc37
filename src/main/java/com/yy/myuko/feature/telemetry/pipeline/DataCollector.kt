package com.yy.myuko.feature.telemetry.pipeline

import com.yy.myuko.feature.telemetry.model.TelemetryData
import kotlinx.coroutines.flow.FlowCollector

/** End of the pipeline: hands each processed item to the pipeline's exporters; a failing export is dropped. */
internal class DataCollector(private val pipeline: TelemetryPipeline) : FlowCollector<TelemetryData> {
    override suspend fun emit(value: TelemetryData) {
        pipeline.exporters.forEach { exporter -> runCatching { exporter.export(value) } }
    }
}
