package com.yy.myuko.feature.telemetry.collector.trace

import com.yy.myuko.feature.telemetry.model.TraceData
import com.yy.myuko.feature.telemetry.pipeline.TelemetryPipeline

/** Receives finished spans. */
interface SpanCollector {
    fun recordTrace(data: TraceData)
}

/** Emits each finished span into [pipeline]. */
class DefaultSpanCollector(private val pipeline: TelemetryPipeline) : SpanCollector {
    override fun recordTrace(data: TraceData) {
        pipeline.emit(data)
    }
}
