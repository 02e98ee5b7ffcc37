/*
 * Suspends until the message flow ends, passing each message to a DiscoveryMessageCollector.
 */
package com.yy.myuko.feature.cast.ssdp

import kotlinx.coroutines.flow.Flow

internal suspend fun runMessagesJob(
    messages: Flow<String>,
    searchType: SearchType,
    pool: DeviceResolutionPool,
) {
    messages.collect(DiscoveryMessageCollector(searchType, pool))
}
