/*
 * Serializable request bodies: the claim carries the scan code and action, and the reward body
 * adds package and device hash.
 */
package com.yy.myuko.shared.data.pcscan.api

import kotlinx.serialization.Serializable

@Serializable
data class PcUnlockClaimRequest(
    val scanCode: String,
    val action: String,
)

@Serializable
data class PcUnlockRewardRequest(
    val scanCode: String,
    val action: String,
    val packageId: String,
    val deviceHash: String,
)
