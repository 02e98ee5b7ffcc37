package com.yy.myuko.feature.telemetry.collector.metric

import com.yy.myuko.feature.telemetry.model.MetricData
import com.yy.myuko.feature.telemetry.pipeline.TelemetryPipeline

/** Hands out named metric instruments. */
interface MetricCollector {
    fun counter(name: String): Counter?
}

/** A monotonically increasing count. */
interface Counter {
    /** Records [value] without suspending. */
    fun incrementSync(value: Long = 1L, attributes: Map<String, String> = emptyMap())
}

/** Counters that emit [MetricData.Counter] into [pipeline]. */
class DefaultMetricCollector(private val pipeline: TelemetryPipeline) : MetricCollector {
    private val counters = java.util.concurrent.ConcurrentHashMap<String, Counter>()

    override fun counter(name: String): Counter = counters.getOrPut(name) {
        object : Counter {
            override fun incrementSync(value: Long, attributes: Map<String, String>) {
                pipeline.emit(MetricData.Counter(name = name, value = value, attributes = attributes))
            }
        }
    }
}
