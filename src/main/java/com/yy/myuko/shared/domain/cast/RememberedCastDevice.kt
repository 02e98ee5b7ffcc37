package com.yy.myuko.shared.domain.cast

/**
 * Stores device identity, capability flags and last use in milliseconds.
 */
data class RememberedCastDevice(
    val id: String,
    val name: String,
    val manufacturer: String,
    val modelName: String,
    val supportsProgress: Boolean,
    val supportsVolume: Boolean,
    val lastUsedAtMillis: Long
) {
    /** When the device was last seen (used), epoch milliseconds. */
    val lastSeenEpochMillis: Long get() = lastUsedAtMillis

    companion object {
        /**
         * Builds a device entry from the names of [com.yy.myuko.feature.cast.ssdp.DeviceInfo] and
         * the capabilities; the last use is lastSeenAtMillis or lastSeenEpochMillis.
         */
        operator fun invoke(
            id: String,
            friendlyName: String,
            manufacturer: String,
            modelName: String,
            canQueryProgress: Boolean,
            canControlVolume: Boolean,
            lastSeenAtMillis: Long? = null,
            lastSeenEpochMillis: Long? = null,
        ): RememberedCastDevice = RememberedCastDevice(
            id = id,
            name = friendlyName,
            manufacturer = manufacturer,
            modelName = modelName,
            supportsProgress = canQueryProgress,
            supportsVolume = canControlVolume,
            lastUsedAtMillis = lastSeenAtMillis ?: lastSeenEpochMillis ?: 0L,
        )
    }
}
