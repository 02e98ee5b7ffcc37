/*
 * Keeps cast device memory in process only: a one-shot first-success flag and a list of remembered
 * devices, newest first.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo

internal class InMemoryCastDeviceMemory : CastDeviceMemory {
    private var firstSuccessGuideShown = false
    private var devices: List<RememberedCastDevice> = emptyList()

    /**
     * Returns true on the first call only; every later call returns false.
     */
    override fun consumeFirstSuccessGuide(): Boolean {
        if (firstSuccessGuideShown) return false
        firstSuccessGuideShown = true
        return true
    }

    override fun rememberedDevices(): List<RememberedCastDevice> = devices

    /**
     * Returns true for any device id.
     */
    override fun consumeEntryHint(deviceId: String): Boolean = true

    override fun remember(device: DeviceInfo) {
        val capabilities = castCapabilities(device)
        // Puts the device first and drops entries whose id matches its id or location URL, so
        // remembering it again moves it to the front without a duplicate.
        devices = listOf(
            RememberedCastDevice(
                id = device.id,
                friendlyName = device.friendlyName,
                manufacturer = device.manufacturer,
                modelName = device.modelName,
                canQueryProgress = capabilities.canQueryProgress,
                canControlVolume = capabilities.canControlVolume,
                lastSeenAtMillis = 0L,
            ),
        ) + devices.filterNot { known -> known.id == device.id || known.id == device.locationUrl }
    }
}
