package com.yy.myuko.feature.deviceinfo

import java.security.MessageDigest
import kotlinx.serialization.Serializable

/** Reads the OAID (advertising id of the platform), null when the device has none. */
fun interface OaidResolver {
    suspend fun awaitOaid(): String?
}

/** Where a device id comes from: [type] is "oaid", "hardware" or "uuid". */
data class DeviceIdSource(val type: String, val value: String)

/** The normalized input of the device id hash. */
@Serializable
data class DeviceIdMaterial(val type: String, val value: String)

/** What is persisted for the device id. */
@Serializable
data class DeviceIdRecord(val ruleVersion: Int, val material: DeviceIdMaterial, val deviceIdHash: String)

sealed interface DeviceIdReadResult {
    data class Found(val record: DeviceIdRecord) : DeviceIdReadResult
    data object Missing : DeviceIdReadResult
    data object Failed : DeviceIdReadResult
}

sealed interface LegacyCleanupResult {
    data object Done : LegacyCleanupResult
    data object RetryRequired : LegacyCleanupResult
}

/** Persistence of the device id record. */
interface DeviceIdStore {
    fun read(): DeviceIdReadResult
    fun write(record: DeviceIdRecord): Boolean
    fun cleanupLegacyPreferences(): LegacyCleanupResult
}

private val INVALID_OAIDS = setOf("", "unknown", "null")

/** Blank, all-zero (ad tracking limited) or placeholder OAIDs count as none. */
internal fun normalizeOaid(oaid: String?): String? {
    val value = oaid?.trim() ?: return null
    if (value.lowercase() in INVALID_OAIDS) return null
    if (value.all { it == '0' || it == '-' }) return null
    return value
}

internal fun deriveDeviceIdMaterial(source: DeviceIdSource): DeviceIdMaterial =
    DeviceIdMaterial(type = source.type, value = source.value.trim().lowercase())

/**
 * Picks the id source: the OAID when there is one, else the hardware fingerprint of the build,
 * else a random id stamped with [currentTimeMillis].
 */
internal fun selectDeviceIdSource(
    oaid: String?,
    currentTimeMillis: Long,
    randomIdFactory: () -> String,
    hardware: HardwareFingerprintInput? = currentHardwareFingerprintInput(),
): DeviceIdSource {
    normalizeOaid(oaid)?.let { return DeviceIdSource("oaid", it) }
    val fields = hardware?.let { listOf(it.board, it.brand, it.device, it.hardware, it.manufacturer, it.model, it.product) }
    if (fields != null && fields.count { it.isNotBlank() && it != "unknown" } >= 4) {
        return DeviceIdSource("hardware", fields.joinToString("|"))
    }
    return DeviceIdSource("uuid", "${randomIdFactory()}-$currentTimeMillis")
}

/** SHA-256 of app id, rule version and material, as 64 lowercase hex digits. */
internal fun generateDeviceIdHash(material: DeviceIdMaterial, appId: String, ruleVersion: Int): String =
    MessageDigest.getInstance("SHA-256")
        .digest("$appId|$ruleVersion|${material.type}|${material.value}".encodeToByteArray())
        .joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
