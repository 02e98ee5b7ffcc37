/*
 * Turns each received discovery message into a submission to the resolution pool.
 */
package com.yy.myuko.feature.cast.ssdp

import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryMessageCollector(
    private val searchType: SearchType,
    private val pool: DeviceResolutionPool,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Messages that fail to parse yield null and are dropped.
        parseDiscoveryMessage(value, searchType)
            ?.let { pool.submit(it) }
    }
}
