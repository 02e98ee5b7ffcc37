package com.yy.myuko.feature.cast.ssdp

data class DeviceInfo(
    val id: String,
    val friendlyName: String,
    val manufacturer: String,
    val modelName: String,
    private val deviceType: String,
    val endpoints: Endpoints,
    val locationUrl: String
) {
    /**
     * Identity is the id alone; name, endpoints and location are ignored.
     */
    fun sameIdentityAs(other: DeviceInfo): Boolean = id == other.id

    /** The description URL the device was found at. */
    val location: String get() = locationUrl
}
