package com.yy.myuko.feature.telemetry.collector.log

import com.yy.myuko.feature.telemetry.model.LogData
import com.yy.myuko.feature.telemetry.pipeline.TelemetryPipeline

/** Receives log records. */
interface LogCollector {
    fun log(data: LogData)
}

/** Emits each log record into [pipeline]. */
class DefaultLogCollector(private val pipeline: TelemetryPipeline) : LogCollector {
    override fun log(data: LogData) {
        pipeline.emit(data)
    }
}
