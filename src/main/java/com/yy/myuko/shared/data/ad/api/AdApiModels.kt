/*
 * Request and response bodies of the ad ops for kotlinx.serialization. Every response field has a
 * default, so a field missing from an answer decodes to an empty string, false, zero or null
 * instead of failing. Most request fields have no default and must be supplied by the caller.
 */
package com.yy.myuko.shared.data.ad.api

import com.yy.myuko.shared.data.ad.AdSlotBootEntry
import kotlinx.serialization.Serializable

@Serializable
data class GetSlotsResponse(
    val appSdkId: String = "",
    val slots: List<AdSlotBootEntry> = emptyList(),
)

@Serializable
data class GetConfigRequest(val slot: String, val placementId: String, val vertical: Boolean)

@Serializable
data class GetConfigResponse(
    val enable: Boolean = false,
    val platform: String = "",
    val placementId: String = "",
    val appKey: String = "",
    val nonce: String = "",
    val rewardEligible: Boolean = false,
)

@Serializable
data class GetSignatureRequest(val slot: String, val placementId: String, val sessionId: String)

@Serializable
data class GetSignatureResponse(
    val signature: String = "",
    val shouldShow: Boolean = false,
    val quotaExhausted: Boolean = false,
    val denyReason: String = "",
    val expiresAt: Long = 0L,
)

@Serializable
data class AbandonSignatureRequest(val signature: String, val slot: String)

@Serializable
data class AbandonSignatureResponse(val outcome: String = "")

@Serializable
data class ClaimRequest(val nonce: String, val slot: String, val taskCode: String? = null)

@Serializable
data class ClaimResponse(
    val status: String = "",
    val amount: Long = 0L,
    val rewardType: String = "",
    val adToken: String? = null,
    val message: String = "",
)

@Serializable
data class RewardStatusRequest(val nonce: String)

@Serializable
data class RewardStatusResponse(
    val status: String = "",
    val amount: Long = 0L,
    val rewardType: String = "",
    val message: String? = null,
)

@Serializable
data class AdEventRequest(
    val slot: String,
    val signature: String,
    val nonce: String,
    val event: String,
    val durationMs: Int,
    val sessionId: String? = null,
    val extra: String? = null,
)

@Serializable
data class RenderProofRequest(
    val appId: String,
    val deviceId: String,
    val placementId: String?,
    val transId: String?,
    val rendered: Boolean,
    val frames: Int,
    val dwellMs: Long,
    val nonce: String,
    val issuedAtMs: Long,
    val sig: String,
)
