/*
 * Carries one disconnect's epoch, the connected and last known devices, and three flags describing
 * how the connection ended.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo

internal data class DisconnectRequest(
    val epoch: Long,
    val connectedDevice: DeviceInfo?,
    val lastKnownDevice: DeviceInfo?,
    val terminalDeviceLoss: Boolean,
    val takenOver: Boolean,
    val deviceUnreachable: Boolean,
)
