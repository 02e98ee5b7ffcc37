/*
 * Holds the Scan claim result. Every field defaults to null, so absent keys still decode, and
 * createdAt stays a raw JSON primitive.
 */
package com.yy.myuko.shared.data.pcscan.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class PcUnlockClaimResponse(
    val status: String? = null,
    val pcDeviceName: String? = null,
    val platform: String? = null,
    val ipRegion: String? = null,
    val createdAt: JsonPrimitive? = null,
)
