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
)
