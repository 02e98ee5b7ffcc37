/*
 * Stand-in for the device-fingerprint part of the security stack (not in the tree): the device
 * context is built from what DeviceProvider knows, and its fingerprint (fp) is the device id.
 * Nothing is collected beyond DeviceProvider and nothing is signed.
 */
package com.yy.myuko.feature.devicefingerprint

import com.yy.myuko.feature.deviceinfo.DeviceProvider
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Serializable

@Serializable
data class DeviceContext(
    val fp: String,
    val platform: String = "",
    val deviceModel: String = "",
    val osVersion: String = "",
    val appVersion: String = "",
    val specialEdition: Boolean = false,
)

class DeviceContextBuilder(
    private val deviceProvider: DeviceProvider,
    private val specialEdition: Boolean = false,
) {
    /**
     * Waits for the device id ([timeoutMs] at most; 0 or less waits until it is known); a device
     * id not known in time gives the one DeviceProvider holds now.
     */
    suspend fun buildAwaitingDeviceId(timeoutMs: Long): DeviceContext {
        val id = if (timeoutMs > 0) {
            withTimeoutOrNull(timeoutMs) { deviceProvider.awaitDeviceId() } ?: deviceProvider.getDeviceId()
        } else {
            deviceProvider.awaitDeviceId()
        }
        return DeviceContext(
            fp = id,
            platform = deviceProvider.getPlatform(),
            deviceModel = deviceProvider.getDeviceModel(),
            osVersion = deviceProvider.getOsVersion(),
            appVersion = deviceProvider.getAppVersion(),
            specialEdition = specialEdition,
        )
    }
}
