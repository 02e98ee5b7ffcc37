/*
 * Maps the device.list reply to domain models. Counts and limits are copied unchanged, and each
 * item is marked by whether its deviceId matches the device asking.
 */
package com.yy.myuko.shared.data.device.mapper

import com.yy.myuko.shared.data.device.model.DeviceListApiData
import com.yy.myuko.shared.data.device.model.LoginDeviceApiItem
import com.yy.myuko.shared.domain.device.model.DeviceManageInfo
import com.yy.myuko.shared.domain.device.model.LoginDevice

/** The device list, with the entry whose deviceId is [currentDeviceId] marked current. */
fun DeviceListApiData.toDomain(currentDeviceId: String): DeviceManageInfo = DeviceManageInfo(
    devices = devices.map { it.toDomain(currentDeviceId) },
    onlineCount = onlineCount,
    maxDevices = maxDevices,
    maxConcurrent = maxConcurrent,
)

/**
 * Arguments are positional, so their order must track LoginDevice's constructor. The current flag
 * needs a non-empty id: "a1" against "a1" gives true, but an empty deviceId is never marked
 * current, even when currentDeviceId is also empty.
 */
fun LoginDeviceApiItem.toDomain(currentDeviceId: String): LoginDevice = LoginDevice(
    id,
    deviceId,
    deviceName,
    deviceModel,
    os,
    osVersion,
    isPrimary,
    deviceId.isNotEmpty() && deviceId == currentDeviceId,
    isOnline,
    lastLogin,
)
