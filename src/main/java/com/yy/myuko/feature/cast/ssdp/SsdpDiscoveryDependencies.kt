package com.yy.myuko.feature.cast.ssdp

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.network.selector.SelectorManager

/**
 * Injectable side-effect boundary for SSDP discovery: the selector, HTTP client,
 * search transport, alive listener and network lock can be substituted.
 */
interface SsdpDiscoveryDependencies {
    fun createNetworkLock(context: Context?): DiscoveryNetworkLock

    fun createSelector(): SelectorManager

    fun createHttpClient(): HttpClient

    suspend fun bindSearchTransport(selector: SelectorManager): SsdpSearchTransport

    fun createAliveListener(): SsdpMessageSource
}
