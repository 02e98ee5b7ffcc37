/*
 * Wraps a collector and passes on only strings exactly equal to "welfare_page"; all other values
 * are dropped.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import kotlinx.coroutines.flow.FlowCollector

internal class WelfareFilterCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value == "welfare_page") collector.emit(value)
    }
}
