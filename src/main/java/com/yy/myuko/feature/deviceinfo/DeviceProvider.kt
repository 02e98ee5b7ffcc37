package com.yy.myuko.feature.deviceinfo

/**
 * Device and app identity for requests, reports and diagnostics. Each value can be read as a
 * property or through its getter function, as the callers do both.
 */
abstract class DeviceProvider {
    /** Stable device id; empty until it could be resolved. */
    abstract fun getDeviceId(): String
    abstract fun getDeviceName(): String
    abstract fun getDeviceModel(): String
    abstract fun getOsVersion(): String
    abstract fun getAppVersion(): String
    abstract fun getPlatform(): String

    /** App version code, 0 when unknown. */
    abstract val appVersionCode: Long

    /** Version of the loaded hotplug (patch) package, empty when none. */
    abstract val hotplugVersion: String

    /** Resolves the device id, waiting for the OAID when it is still being read. */
    abstract suspend fun awaitDeviceId(): String

    val deviceId: String @JvmName("deviceIdValue") get() = getDeviceId()
    val deviceName: String @JvmName("deviceNameValue") get() = getDeviceName()
    val deviceModel: String @JvmName("deviceModelValue") get() = getDeviceModel()
    val osVersion: String @JvmName("osVersionValue") get() = getOsVersion()
    val appVersion: String @JvmName("appVersionValue") get() = getAppVersion()
}
