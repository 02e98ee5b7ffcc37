package com.yy.myuko.shared.presentation.screen.welfare

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filtered view of an upstream flow: emits only values equal to "welfare_page".
 */
class WelfareFilterFlow(
    private val upstream: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call collects upstream once, routing every value through the filter.
        upstream.collect(WelfareFilterCollector(collector))
    }
}
