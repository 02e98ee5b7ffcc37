/*
 * Serializable shapes for the device.* params and replies. Request classes have no defaults, so
 * every field must be supplied. Reply classes default every field, so missing JSON keys decode to
 * empty strings, 0, false or an empty list.
 */
package com.yy.myuko.shared.data.device.model

import kotlinx.serialization.Serializable

/** device.list reply: the account's signed-in devices and its limits. */
@Serializable
data class DeviceListApiData(
    val devices: List<LoginDeviceApiItem> = emptyList(),
    val onlineCount: Int = 0,
    val maxDevices: Int = 0,
    val maxConcurrent: Int = 0,
)

/**
 * One entry of the list reply. Its deviceId is the field the mapper compares with the current
 * device.
 */
@Serializable
data class LoginDeviceApiItem(
    val id: String = "",
    val deviceId: String = "",
    val deviceName: String = "",
    val deviceModel: String = "",
    val os: String = "",
    val osVersion: String = "",
    val isPrimary: Boolean = false,
    val isOnline: Boolean = false,
    /** Seconds since the epoch. */
    val lastLogin: Long = 0L,
)

@Serializable
data class SetPrimaryDeviceRequest(val devId: String, val devIcon: String)

@Serializable
data class RenameDeviceRequest(val devId: String, val nickName: String)

@Serializable
data class DeleteDeviceRequest(val devId: String)

/**
 * All six heartbeat fields are required strings with no defaults, so the caller must fill each
 * one.
 */
@Serializable
data class HeartbeatRequest(
    val devId: String,
    val yyVersion: String,
    val osVersion: String,
    val dapId: String,
    val imsi: String,
    val imei: String,
)

@Serializable
data class HeartbeatApiData(
    val serverTime: Long = 0L,
    val onlineCount: Int = 0,
)
