package com.yy.myuko.feature.cast.ssdp

import io.ktor.client.HttpClient
import kotlinx.coroutines.channels.ProducerScope

// Sends the device right away, then again only if capability resolution changed its endpoints.
internal suspend fun ProducerScope<DeviceInfo>.emitDeviceWithCapabilities(
    info: DeviceInfo,
    activeHttpClient: HttpClient,
) {
    // Sending first means a failing lookup never withholds the basic device.
    send(info)
    val enriched = resolveServiceCapabilities(activeHttpClient, info)
    // Only endpoint changes trigger a second send; other field differences are ignored.
    if (enriched.endpoints != info.endpoints) send(enriched)
}
