package com.yy.myuko.feature.telemetry.processor

import com.yy.myuko.feature.telemetry.model.TelemetryData
import kotlinx.coroutines.flow.Flow

/** One stage of the pipeline: transforms, filters or enriches the data flow. */
fun interface TelemetryProcessor {
    fun process(input: Flow<TelemetryData>): Flow<TelemetryData>
}

/** Chains [processors] in order; an empty list passes the data through unchanged. */
fun combineProcessors(processors: List<TelemetryProcessor>): TelemetryProcessor =
    TelemetryProcessor { input -> processors.fold(input) { flow, processor -> processor.process(flow) } }
