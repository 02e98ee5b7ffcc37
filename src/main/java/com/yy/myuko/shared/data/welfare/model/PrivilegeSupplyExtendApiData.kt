/*
 * Holds the privilege supply popup settings, decoded with kotlinx.serialization, including a
 * nested per-scene cooldown policy.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/**
 * Keys absent from the input take these defaults, so the popup stays disabled, with zero cap and
 * cooldown.
 */
@Serializable
data class PrivilegeSupplyExtendApiData(
    val popupEnabled: Boolean = false,
    val effectivePages: List<String> = emptyList(),
    val popupDailyCap: Int = 0,
    val dismissCooldownHours: Double = 0.0,
    val sceneCooldown: PrivilegeSupplySceneCooldownApiData = PrivilegeSupplySceneCooldownApiData(),
)
