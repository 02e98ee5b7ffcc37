/*
 * Converts a remembered cast device between its domain type and a serializable copy, field for
 * field in both directions, so it can be saved with kotlinx.serialization and read back with the
 * same seven values.
 */
package com.yy.myuko.shared.data.cast

import com.yy.myuko.shared.domain.cast.RememberedCastDevice
import kotlinx.serialization.Serializable

/**
 * The property names become the serialized keys, so renaming one changes the stored format.
 */
@Serializable
internal data class StoredCastDevice(
    val id: String,
    val name: String,
    val manufacturer: String,
    val modelName: String,
    val supportsProgress: Boolean,
    val supportsVolume: Boolean,
    val lastUsedAtMillis: Long,
) {
    /**
     * Copies every field unchanged; toStored below does the reverse, so a round trip keeps all
     * seven values.
     */
    fun toDomain(): RememberedCastDevice {
        return RememberedCastDevice(
            id = id,
            name = name,
            manufacturer = manufacturer,
            modelName = modelName,
            supportsProgress = supportsProgress,
            supportsVolume = supportsVolume,
            lastUsedAtMillis = lastUsedAtMillis,
        )
    }
}

/** The stored form of a remembered device. */
internal fun RememberedCastDevice.toStored(): StoredCastDevice = StoredCastDevice(
    id = id,
    name = name,
    manufacturer = manufacturer,
    modelName = modelName,
    supportsProgress = supportsProgress,
    supportsVolume = supportsVolume,
    lastUsedAtMillis = lastUsedAtMillis,
)
