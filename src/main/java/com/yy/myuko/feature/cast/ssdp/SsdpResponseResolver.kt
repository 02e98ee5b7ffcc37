/*
 * Forwards the client, response map and timeout to processSsdpResponse, returning its nullable
 * DeviceInfo unchanged.
 */
package com.yy.myuko.feature.cast.ssdp

import io.ktor.client.HttpClient

internal suspend fun resolveSsdpResponse(
    activeHttpClient: HttpClient,
    map: Map<String, String>,
    timeout: Long,
): DeviceInfo? = processSsdpResponse(activeHttpClient, map, timeout)
