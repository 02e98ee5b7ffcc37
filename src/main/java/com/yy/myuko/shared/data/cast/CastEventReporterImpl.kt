/*
 * Forwards each cast event as one increment of the counter with that name, tagged with the
 * attributes. It does nothing when there is no collector or no counter.
 */
package com.yy.myuko.shared.data.cast

import com.yy.myuko.feature.telemetry.collector.metric.MetricCollector
import com.yy.myuko.shared.domain.cast.CastEventReporter

/**
 * [CastEventReporter] 的上报实现：转发到 [MetricCollector] 的 Counter。
 *
 * 没有采集器或拿不到计数器时静默跳过，不影响投屏。
 */
class CastEventReporterImpl(
    private val metrics: MetricCollector?,
) : CastEventReporter {
    override fun report(
        name: String,
        attributes: Map<String, String>,
    ) {
        metrics?.counter(name)?.incrementSync(attributes = attributes)
    }
}
